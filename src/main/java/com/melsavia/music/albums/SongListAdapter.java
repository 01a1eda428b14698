/*
 * Builds song list rows whose layout and text depend on a source string. "Artist_DetailPage" uses
 * a layout with a cover image and loads each row's cover from the media store. "Artists" shows the
 * artist name, and any other source shows the song title. getView keeps views in a ListRowHolder
 * tagged on each row, and loadCoverArt draws into the holder getView last set.
 */
package com.melsavia.music.albums;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnotra.mp3player2018.R;
import com.pelnotra.mp3player2018.SongItem;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class SongListAdapter extends BaseAdapter {

	/**
	 * Static, so every instance shares the context and the holder; the latest constructor call
	 * sets the context.
	 */
	static Context context;
	static ListRowHolder holder;
	ArrayList items;
	Typeface typeface;
	String source;

	public SongListAdapter(Context context, ArrayList items, String source) {
		this.items = items;
		this.context = context;
		this.source = source;
		this.typeface = Typeface.createFromAsset(this.context.getAssets(),
                "helvetica.ttf");
	}

	@Override
	public int getCount() {

		return items.size();
	}

	@Override
	public Object getItem(int i) {
		return items.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	/**
	 * On FileNotFoundException the stream stays null and the placeholder is shown; otherwise the
	 * bitmap is decoded and the stream closed.
	 */
	public void loadCoverArt(long cover_art_id) {

		Uri uri = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"),
				cover_art_id);

		ContentResolver res = context.getContentResolver();
		InputStream coverStream = null;

		try {
			coverStream = res.openInputStream(uri);
		} catch (FileNotFoundException e) {

			e.printStackTrace();
		}

		if (coverStream == null) {
			holder.cover.setImageResource(R.drawable.no_cover_art);
		} else {
			Bitmap cover_bitmap = BitmapFactory.decodeStream(coverStream);
			holder.cover.setImageBitmap(cover_bitmap);
			try {
				coverStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		View view = convertView;

		// A position past the end returns convertView as given, which may be null.
		if (items == null || pos + 1 > items.size()) {
			return view;
		}

		if (view == null) {

			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			holder = new ListRowHolder(this);

			// Only this layout fills artist, cover and coverOutline; the other layout sets only
			// title.
			if(source.equals("Artist_DetailPage")) {
				view = inflater.inflate(R.layout.customarraylist, null);

				holder.artist = (TextView) view.findViewById(R.id.ArtistTextView);
				holder.cover = (ImageView) view.findViewById(R.id.Cover_Image);
				holder.coverOutline = (ImageView) view.findViewById(R.id.Cover_OutlineImage);

				holder.artist.setVisibility(View.GONE);
				holder.cover.setVisibility(View.VISIBLE);
				holder.coverOutline.setVisibility(View.VISIBLE);
				
			} else {
				view = inflater.inflate(R.layout.customarraylist_playlist, null);
			}

			holder.title = (TextView) view.findViewById(R.id.TitleTextView);
			holder.title.setTypeface(typeface);
			view.setTag(holder);
		} else {

			holder = (ListRowHolder) view.getTag();
		}

		if (source.equals("Artists")) {
			holder.title.setText(((SongItem) items.get(pos)).artist);
		} else {
			holder.title.setText(((SongItem) items.get(pos)).title);
		}

		if (source.equals("Artist_DetailPage")) {
			// coverArt must parse as a long, or NumberFormatException is thrown.
			loadCoverArt(Long.parseLong(((SongItem) items.get(pos)).coverArt));
		}

		return view;
	}

}
