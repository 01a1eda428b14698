package com.melsavia.music.albums;

import android.os.AsyncTask;
import android.view.View;

/**
 * Fills the album grid. populateAlbums also switches views, so it runs on the UI thread in
 * onPostExecute.
 */
class LoadAlbumsTask extends AsyncTask<String, Void, String> {

	final AlbumsActivity activity;

	LoadAlbumsTask(AlbumsActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	protected String doInBackground(String... params) {
		return params[0];
	}

	@Override
	protected void onPostExecute(String result) {
		activity.populateAlbums();
		activity.albumGrid.setAdapter(new AlbumGridAdapter(activity, AlbumsActivity.albums));
		activity.progressBar.setVisibility(View.GONE);
	}
}
