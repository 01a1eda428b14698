package com.melsavia.music.playlist;

import android.os.AsyncTask;
import android.view.View;

/**
 * Reads the playlist's songs off the UI thread, then shows them or the no-songs message.
 */
class LoadSongsTask extends AsyncTask<String, Void, String> {
	final Playlist_DetailPage page;

	LoadSongsTask(Playlist_DetailPage page) {
		this.page = page;
	}

	@Override
	protected String doInBackground(String... params) {
		page.loadSongs(page.playlistId);
		return params[0];
	}

	@Override
	protected void onPostExecute(String result) {
		if (page.songs.size() > 0) {
			page.noSongsText.setVisibility(View.GONE);
			page.songListView.setVisibility(View.VISIBLE);
		} else {
			page.noSongsText.setVisibility(View.VISIBLE);
			page.songListView.setVisibility(View.GONE);
		}
		// The adapter holds the songs list itself, so notifying after a reload is enough.
		if (page.adapter == null) {
			page.adapter = new PlaylistSongAdapter(page, page.songs);
			page.songListView.setAdapter(page.adapter);
		} else {
			page.adapter.notifyDataSetChanged();
		}
		page.progressBar.setVisibility(View.GONE);
	}
}
