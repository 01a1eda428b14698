/*
 * Fills album grid cells, one SongItem per album, with the album name and the cover art read from
 * the media store by the item's coverArt id. getView picks a layout by screen size and keeps the
 * views in a GridRowHolder stored as the cell's tag. loadCoverArt draws into whichever holder
 * getView last set.
 */
package com.melsavia.music.albums;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.DisplayMetrics;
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

public class AlbumGridAdapter extends BaseAdapter {

	private Context context;
	ArrayList items;

	/**
	 * Shared by getView and loadCoverArt, so loadCoverArt must run only after getView has set it
	 * for the current cell.
	 */
	GridRowHolder holder = null;

	public AlbumGridAdapter(Context context,ArrayList songs) {
		this.context = context;
		items=songs;
	}

	@Override
	public int getCount(){
		return items.size();
	}

	@Override
	public Object getItem(int i){
		return items.get(i);
	}

	@Override
	public long getItemId(int i){
		return i;
	}

	/**
	 * Appends the id to the media store album art URI. If opening fails, the stream stays null and
	 * the placeholder is shown; otherwise the bitmap is decoded and the stream closed.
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
			holder.coverImage.setImageResource(R.drawable.no_cover_art);
		} else {
			Bitmap cover_bitmap = BitmapFactory.decodeStream(coverStream);
			holder.coverImage.setImageBitmap(cover_bitmap);
			try {
				coverStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent){

		View view = convertView;

		LayoutInflater inflater = (LayoutInflater)context
		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Layout, holder and typeface are set up only for new cells; recycled cells reuse the
		// holder in their tag.
		if(convertView == null){

			DisplayMetrics metrics = new DisplayMetrics();
			((Activity)context).getWindowManager().getDefaultDisplay().
			getMetrics(metrics);

			int screenHeight = metrics.heightPixels;

			// small screens get the compact row layout
			if(metrics.widthPixels>480 || screenHeight>854)
				view = inflater.inflate(R.layout.grid_view_row, null);
			else
				view = inflater.inflate(R.layout.grid_view_row_small, null);

			holder=new GridRowHolder(this);
			holder.coverImage=(ImageView) view.findViewById(R.id.album_cover_imageView);
			holder.albumName=(TextView) view.findViewById(R.id.album_name_textView);

			Typeface myTypeface = Typeface.createFromAsset(context.getAssets(),
	                "helvetica.ttf");
			
			holder.albumName.setTypeface(myTypeface);

			view.setTag(holder);
			
		}
		else
		{

			holder = (GridRowHolder) convertView.getTag();
		}

		// coverArt must parse as a long, or parseLong throws NumberFormatException.
		loadCoverArt(Long.parseLong(((SongItem)items.get(position)).coverArt));
		holder.albumName.setText(((SongItem) items.get(position)).album);

		return view;
	}

}
