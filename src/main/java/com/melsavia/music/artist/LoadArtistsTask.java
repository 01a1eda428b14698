/*
 * Loads the artists on a worker thread, then on the UI thread shows either the list with a new
 * adapter or the empty message. The progress bar is hidden in both cases.
 */
package com.melsavia.music.artist;

import android.os.AsyncTask;
import android.view.View;

import com.melsavia.music.albums.SongListAdapter;

/**
 * Reads the artists off the UI thread, then shows them or the empty message.
 */
class LoadArtistsTask extends AsyncTask<String, Void, String> {
	final ArtistActivity artistActivity;

	LoadArtistsTask(ArtistActivity artist_activity) {
		this.artistActivity = artist_activity;
	}

	@Override
	protected String doInBackground(String... params) {
		// loadArtistSongs fills the static ArtistActivity.artistList that onPostExecute reads
		// next; the passed string only travels through as the result.
		artistActivity.loadArtistSongs();
		return params[0];
	}

	@Override
	protected void onPostExecute(String result) {
		// Each load builds a new SongListAdapter tagged "Artists", so no earlier adapter is
		// reused.
		if (ArtistActivity.artistList.size() > 0) {
			artistActivity.noArtistTextView.setVisibility(View.GONE);
			artistActivity.artistListView.setVisibility(View.VISIBLE);
			artistActivity.artistAdapter = new SongListAdapter(artistActivity, ArtistActivity.artistList, "Artists");
			artistActivity.artistListView.setAdapter(artistActivity.artistAdapter);
		} else {
			artistActivity.noArtistTextView.setVisibility(View.VISIBLE);
			artistActivity.artistListView.setVisibility(View.GONE);
		}
		artistActivity.progressBar.setVisibility(View.GONE);
	}
}
