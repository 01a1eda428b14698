package com.melsavia.music.albums;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds a song row's child views so that recycled rows skip findViewById.
 */
class ListRowHolder {
	TextView title;
	TextView artist;
	ImageView cover;
	ImageView coverOutline;
	final SongListAdapter adapter;

	ListRowHolder(SongListAdapter adapter) {
		this.adapter = adapter;
	}
}
