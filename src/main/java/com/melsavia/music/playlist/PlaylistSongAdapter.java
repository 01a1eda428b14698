/*
 * Turns a list of SongItem objects into two-line rows showing the song name and the artist. Row
 * views are reused through a PlaylistSongHolder kept as the view's tag, so each text view is
 * looked up only once. The list is kept by reference, so edits by its owner appear once the
 * adapter is notified.
 */
package com.melsavia.music.playlist;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelnotra.mp3player2018.R;
import com.pelnotra.mp3player2018.SongItem;

import java.util.ArrayList;

public class PlaylistSongAdapter extends BaseAdapter {
	Context context;
	ArrayList songs;
	Typeface typeface;
	PlaylistSongHolder holder;

	public PlaylistSongAdapter(Context context, ArrayList songs) {
		super();
		this.context = context;
		this.songs = songs;
		// One typeface is shared by the title and artist views of every row.
		typeface = Typeface.createFromAsset(this.context.getAssets(),
				"helvetica.ttf");

	}

	@Override
	public int getCount() {
		return songs.size();
	}

	@Override
	public Object getItem(int position) {
		return songs.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as its id, so ids shift when songs are removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (songs != null) {
			// Equivalent to position < songs.size(). For a position past the end, the incoming
			// convertView is returned untouched.
			if (position + 1 <= songs.size()) {
				if (convertView == null) {
					LayoutInflater inflater = (LayoutInflater) context
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					convertView = inflater.inflate(
							R.layout.customarraylist_playlist_detailpage, null);
					holder = new PlaylistSongHolder(this);

					holder.titleText = (TextView) convertView
							.findViewById(R.id.Song_TitleTextView);
					holder.artistText = (TextView) convertView
							.findViewById(R.id.Artist_TextView);

					// Apply a Custom Typeface
					holder.titleText.setTypeface(typeface);
					holder.artistText.setTypeface(typeface);

					convertView.setTag(holder);
				} else {
					holder = (PlaylistSongHolder) convertView.getTag();
				}

				// These read songName and artistName, not title and artist, and loadSongs fills
				// both pairs with the same values.
				holder.titleText.setText(((SongItem) songs.get(position)).songName);
				holder.artistText.setText(((SongItem) songs.get(position)).artistName);

			}

		}
		return convertView;
	}

}
