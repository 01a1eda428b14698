/*
 * doInBackground delegates to loadInBackground, which fills the activity's songs and coverStream
 * fields. onPostExecute then runs updateViews on the UI thread, which reads those same fields. The
 * task holds the activity and writes straight into its views.
 */
package com.melsavia.music.albums;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;

import com.pelnotra.mp3player2018.R;
import com.pelnotra.mp3player2018.SongItem;

import java.io.IOException;

/**
 * Loads the album's songs and cover off the UI thread, then shows them.
 */
class LoadAlbumDetailsTask extends AsyncTask<String, Void, String> {

	final Album_DetailPage activity;

	LoadAlbumDetailsTask(Album_DetailPage activity) {
		super();
		this.activity = activity;
	}

	/**
	 * This runs off the UI thread. The songs are loaded first, so a cover id that fails to parse
	 * leaves only the cover unloaded.
	 */
	protected String loadInBackground(String... call_source) {

		// The source label is returned unchanged.
		String result = call_source[0];

		try {

			activity.loadAlbumSongs();
			activity.loadCoverArt(Long.parseLong(activity.coverArtId));

		} catch (Exception e) {

			e.printStackTrace();
		}

		return result;
		
	}

	@Override
	protected String doInBackground(String... params) {
		return loadInBackground(params);
	}

	@Override
	protected void onPostExecute(String result) {
		updateViews(result);
	}

	/**
	 * Decodes and closes the cover stream, then creates the list adapter on the first run and only
	 * notifies it on later runs. Finally it sets the track count and artist and hides the progress
	 * bar.
	 */
	protected void updateViews(String result) {

		if (activity.coverStream == null) {
			activity.coverImageView.setImageResource(R.drawable.no_cover_art);
		} else {
			Bitmap cover_bitmap = BitmapFactory.decodeStream(activity.coverStream);
			activity.coverImageView.setImageBitmap(cover_bitmap);
			try {
				activity.coverStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		if (activity.songAdapter == null) {
			
			activity.songAdapter = new SongListAdapter(activity, activity.songs, "Album_DetailPage");
			activity.songListView.setAdapter(activity.songAdapter);
		} else {
			activity.songAdapter.notifyDataSetChanged();
		}

		// Only counts above 1 take the plural, so an empty album shows "0 Track".
		if(activity.songs.size() > 1) {
			activity.trackCountView.setText(activity.songs.size() + " Tracks");
		} else {
			activity.trackCountView.setText(activity.songs.size() + " Track");
		}

		// The first song's artist stands for the album; with no songs, the earlier text stays.
		if (activity.songs.size() > 0) {
			activity.artistNameView.setText(((SongItem) activity.songs.get(0)).artist);
		}
		
		activity.progressBar.setVisibility(View.GONE);

	}

}
