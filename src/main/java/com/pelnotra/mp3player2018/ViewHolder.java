/*
 * Caches one list row's views for SongAdapter; the adapter keeps it as the row's tag.
 */
package com.pelnotra.mp3player2018;

import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder
{
	TextView titleView;
	TextView artistView;
	ImageView coverView;
	ImageView outlineView;
	final SongAdapter adapter;
	
	public ViewHolder(SongAdapter new_adapter)
	{
        adapter = new_adapter;
    }
}
