/*
 * Opens the delete dialog for a long-pressed playlist song, passing the playlist's id and name,
 * the song's name, id and list position, and "playlist_detailpage" as the caller tag.
 */
package com.melsavia.music.playlist;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.pelnotra.mp3player2018.SongItem;

class PlaylistSongLongClickListener implements AdapterView.OnItemLongClickListener {
	final Playlist_DetailPage page;

	PlaylistSongLongClickListener(Playlist_DetailPage page) {
		this.page = page;
	}

	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Set before leaving so this page's onPause doesn't hand playback to the service.
		page.navigatingAway = true;
		Intent intent = new Intent(page, Delete_Playlist_Dialog.class);
		intent.putExtra("pid", page.playlistId);
		intent.putExtra("pName", page.playlistName);
		intent.putExtra("from", "playlist_detailpage");
		intent.putExtra("songName", ((SongItem) page.songs.get(position)).songName);
		intent.putExtra("ID", ((SongItem) page.songs.get(position)).id);
		intent.putExtra("songIndex", position);

		page.startActivity(intent);
		// Returning true consumes the long press, so the item click listener does not also fire.
		return true;

	}

}
