/*
 * Starts playback from a tapped playlist song. It finishes the main and playlist screens and
 * replaces the application's shared song list with the page's songs. It then stores the tapped
 * position and playlist name in preferences, opens a new MainActivity and closes the detail page.
 */
package com.melsavia.music.playlist;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.pelnotra.mp3player2018.GlobalClass;
import com.pelnotra.mp3player2018.MainActivity;
import com.pelnotra.mp3player2018.PlayerManager;

class PlaylistSongClickListener implements AdapterView.OnItemClickListener {
	final Playlist_DetailPage page;

	PlaylistSongClickListener(Playlist_DetailPage page) {
		this.page = page;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		page.navigatingAway = true;
		Intent intent = new Intent(page.getApplicationContext(), MainActivity.class);
		// Both static references must already be set by those activities' onCreate, or this
		// throws.
		MainActivity.instance.finish();
		PlaylistActivity.activity.finish();

		PlayerManager.pause();
		((GlobalClass) page.getApplication()).songs.clear();
		((GlobalClass) page.getApplication()).songs.addAll(page.songs);
		((GlobalClass) page.getApplication()).playPickedList = true;
		((GlobalClass) page.getApplication()).isLoaded = false;
		// Because the shared list now equals page.songs, the position tapped here is also the
		// index of that song in the shared list.
		page.playbackState.setSongIndex(position);
		page.playbackState.setPlaylistName(page.playlistName);
		page.startActivity(intent);
		page.finish();

	}
}
