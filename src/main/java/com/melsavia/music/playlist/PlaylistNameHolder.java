package com.melsavia.music.playlist;

import android.widget.TextView;

/**
 * Holds a playlist row's name view so that recycled rows skip findViewById.
 */
class PlaylistNameHolder {
	TextView titleText;
	final PlaylistNameAdapter adapter;

	PlaylistNameHolder(PlaylistNameAdapter adapter) {
		this.adapter = adapter;
	}
}
