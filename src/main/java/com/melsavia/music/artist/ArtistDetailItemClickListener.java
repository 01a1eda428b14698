/*
 * Plays a tapped song from an artist's detail page. It closes the main and artist list screens and
 * pauses the player. Then it replaces the shared GlobalClass queue with the detail page's songs
 * and stores the tapped position as the song index. Finally it reopens MainActivity and closes the
 * detail page.
 */
package com.melsavia.music.artist;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.pelnotra.mp3player2018.GlobalClass;
import com.pelnotra.mp3player2018.MainActivity;
import com.pelnotra.mp3player2018.PlayerManager;

class ArtistDetailItemClickListener implements AdapterView.OnItemClickListener {
	final Artist_DetailPage detailPage;
	ArtistDetailItemClickListener(Artist_DetailPage detailPage) {
		this.detailPage = detailPage; // setting the artist Detail page to given Detail page
	}

	@Override
	public void onItemClick(AdapterView adapterView, View view, int position,
			long id) {
		// click action
		MainActivity.instance.finish(); // finish Main Activity
		ArtistActivity.instance.finish();
		// Set before anything can pause the detail page, so its onPause does not hand playback to
		// the service.
		detailPage.leavingPage = true;
		PlayerManager.pause();
		((GlobalClass) detailPage.getApplication()).songs.clear();
		((GlobalClass) detailPage.getApplication()).songs.addAll(detailPage.songs);
		((GlobalClass) detailPage.getApplication()).playPickedList = true;
		((GlobalClass) detailPage.getApplication()).isLoaded = false;
		detailPage.playbackPrefs.setSongIndex(position);
		// "Artists" keeps MainActivity from rescanning the library over this queue.
		detailPage.playbackPrefs.setPlaylistName("Artists");
		Intent intent = new Intent(detailPage.getApplicationContext(),
				MainActivity.class);
		detailPage.startActivity(intent);
		detailPage.finish();
	}
}
