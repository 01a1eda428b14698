/*
 * Opens Album_DetailPage for the tapped album, passing its name and cover id as extras.
 */
package com.melsavia.music.albums;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.pelnotra.mp3player2018.SongItem;

class AlbumsItemClickListener implements AdapterView.OnItemClickListener {

	final AlbumsActivity activity;

	AlbumsItemClickListener(AlbumsActivity activity) {
		super();
		this.activity=activity;

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		// Marks the move as deliberate, so AlbumsActivity.onPause neither hands playback to the
		// service nor finishes.
		activity.backPressed=true;
		
		Intent intent = new Intent(activity, Album_DetailPage.class);

		intent.putExtra("Album_Name", ((SongItem) AlbumsActivity.albums.get(position)).album);
		intent.putExtra("Cover_Art", ((SongItem) AlbumsActivity.albums.get(position)).coverArt);

		activity.startActivity(intent);
	}

}
