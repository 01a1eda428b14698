/*
 * Starts an album from a tapped row. It closes the album grid and this page, pauses playback, and
 * loads the album's songs into the app-wide list with the tapped position as the start index.
 */
package com.melsavia.music.albums;

import android.view.View;
import android.widget.AdapterView;

import com.pelnotra.mp3player2018.GlobalClass;
import com.pelnotra.mp3player2018.PlayerManager;

class AlbumDetailItemClickListener implements AdapterView.OnItemClickListener {

	final Album_DetailPage activity;

	AlbumDetailItemClickListener(Album_DetailPage activity) {
		super();
		this.activity=activity;

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		AlbumsActivity.activeInstance.finish();
		
		PlayerManager.pause();
		
		((GlobalClass) activity.getApplication()).songs.clear();
		((GlobalClass) activity.getApplication()).songs.addAll(activity.songs);

		((GlobalClass) activity.getApplication()).playPickedList = true;
		((GlobalClass) activity.getApplication()).isLoaded = false;

		activity.playbackSettings.setSongIndex(position);
		activity.playbackSettings.setPlaylistName("Album");

		activity.finish();
	}
}
