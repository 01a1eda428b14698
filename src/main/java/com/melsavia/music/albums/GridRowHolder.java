package com.melsavia.music.albums;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds a grid cell's child views so that recycled cells skip findViewById.
 */
class GridRowHolder {
	ImageView coverImage;
	TextView albumName;
	final AlbumGridAdapter adapter;

	GridRowHolder(AlbumGridAdapter adapter) {
		this.adapter = adapter;
	}
}
