/*
 * A long press on a playlist row opens the delete dialog for that playlist. Its id and name come
 * from the activity's parallel playlistIds and playlistNames lists at the same position.
 */
package com.melsavia.music.playlist;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class PlaylistLongClickListener implements AdapterView.OnItemLongClickListener {
	final PlaylistActivity activity;

	PlaylistLongClickListener(PlaylistActivity activity) {
		this.activity = activity;
	}

	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		activity.navigatingAway = true;
		// "from" set to "playlist" makes the dialog delete the whole playlist.
		Intent intent = new Intent(activity, Delete_Playlist_Dialog.class);
		intent.putExtra("pid", ((Integer) activity.playlistIds.get(position)).intValue());
		intent.putExtra("pName", (String) activity.playlistNames.get(position));
		intent.putExtra("from", "playlist");
		activity.startActivity(intent);
		// Returning true consumes the long press, so the list does not also treat it as a plain
		// item click.
		return true;
	}
}
