/*
 * Opens the add-to-playlist dialog for the tapped song, sending its list position as "index" and
 * "Song_List_To_Add" as the source. It first marks the activity as moving within the app.
 */
package com.melsavia.music.playlist;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class AddSongClickListener implements AdapterView.OnItemClickListener {
	final Song_List_To_Add activity;

	AddSongClickListener(Song_List_To_Add activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// tracks is a copy of GlobalClass.librarySongs, so the position indexes that list too.
		activity.navigatingAway = true;
		Intent intent = new Intent(activity, AddToPlaylist_Dialog.class);
		intent.putExtra("index", position);
		intent.putExtra("from", "Song_List_To_Add");
		activity.startActivity(intent);
	}
}
