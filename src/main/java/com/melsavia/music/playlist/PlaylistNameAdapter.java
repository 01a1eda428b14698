/*
 * Turns a list of playlist names into list rows. A row layout is inflated only when no view is
 * recycled, and its title TextView is cached in a PlaylistNameHolder stored as the view's tag. The
 * list is kept by reference, so the owner's changes appear after notifyDataSetChanged.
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

import java.util.ArrayList;

public class PlaylistNameAdapter extends BaseAdapter {
	Context context;
	ArrayList items;
	Typeface typeface;
	PlaylistNameHolder holder;

	public PlaylistNameAdapter(Context context, ArrayList items) {
		super();
		this.context = context;
		this.items = items;
		// Loaded once per adapter, so rows don't reread the font asset.
		typeface = Typeface.createFromAsset(this.context.getAssets(),
				"helvetica.ttf");

	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (items != null) {
			// position + 1 <= size is the same as position < size. An out-of-range position
			// returns convertView unchanged, which may be null.
			if (position + 1 <= items.size()) {
				if (convertView == null) {
					LayoutInflater inflater = (LayoutInflater) context
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					convertView = inflater.inflate(
							R.layout.customarraylist_playlist, null);
					holder = new PlaylistNameHolder(this);

					holder.titleText = (TextView) convertView
							.findViewById(R.id.TitleTextView);
					holder.titleText.setTypeface(typeface);

					convertView.setTag(holder);
				} else {
					// A recycled row already carries the holder it was given when it was inflated.
					holder = (PlaylistNameHolder) convertView.getTag();
				}

				holder.titleText.setText((CharSequence) items.get(position));

			}

		}
		return convertView;
	}

}
