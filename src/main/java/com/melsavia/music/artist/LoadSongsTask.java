package com.melsavia.music.artist;

import android.os.AsyncTask;
import android.view.View;

import com.melsavia.music.albums.SongListAdapter;

/**
 * Reads the artist's songs off the UI thread, then shows them with their covers.
 */
class LoadSongsTask extends AsyncTask<String, Void, String> {
	final Artist_DetailPage detailPage;

	LoadSongsTask(Artist_DetailPage detail_page) {
		this.detailPage = detail_page;
	}

	@Override
	protected String doInBackground(String... source) {
		detailPage.loadSongs();
		return source[0];
	}

	@Override
	protected void onPostExecute(String result) {
		// The adapter is created once. Later loads refill the same songs list.
		if (detailPage.songAdapter == null) {
			detailPage.songAdapter = new SongListAdapter(detailPage, detailPage.songs, "Artist_DetailPage");
			detailPage.songListView.setAdapter(detailPage.songAdapter);
		} else {
			detailPage.songAdapter.notifyDataSetChanged();
		}
		detailPage.progressBar.setVisibility(View.GONE);
	}
}
