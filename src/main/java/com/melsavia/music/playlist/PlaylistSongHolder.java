package com.melsavia.music.playlist;

import android.widget.TextView;

/**
 * Holds a playlist song row's child views so that recycled rows skip findViewById.
 */
class PlaylistSongHolder {
	TextView titleText;
	TextView artistText;
	final PlaylistSongAdapter adapter;

	PlaylistSongHolder(PlaylistSongAdapter adapter) {
		this.adapter = adapter;
	}
}
