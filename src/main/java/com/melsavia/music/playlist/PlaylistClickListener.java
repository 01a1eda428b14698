package com.melsavia.music.playlist;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class PlaylistClickListener implements AdapterView.OnItemClickListener {
	final PlaylistActivity activity;

	PlaylistClickListener(PlaylistActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Opening the playlist page is in-app, so onPause must not hand playback to the service.
		activity.navigatingAway = true;
		Intent intent = new Intent(activity, Playlist_DetailPage.class);
		intent.putExtra("pid", ((Integer) activity.playlistIds.get(position)).intValue());
		intent.putExtra("pName", (String) activity.playlistNames.get(position));
		activity.startActivity(intent);
	}
}
