/*
 * Feeds a ListView from a raw ArrayList whose elements are cast to SongItem. Each row shows the
 * title, the artist, and the item's cover bitmap or a default icon. Inflated rows are reused
 * through a ViewHolder stored as the view's tag. context and holder are static, so the context of
 * the most recently constructed adapter is the one every instance inflates with.
 */
package com.pelnotra.mp3player2018;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class SongAdapter extends BaseAdapter 
{
	/**
	 * Held by reference, not copied; the row count and contents follow later changes to this list.
	 */
	ArrayList songs;
	/**
	 * Static; each new adapter overwrites it.
	 */
	static Context context;
	/**
	 * Static; getView reassigns it on every call before reading it.
	 */
	static ViewHolder holder;
	Typeface typeface;
	
	public SongAdapter(Context appContext, ArrayList songsArray)
	{
		context = appContext;  	
		songs = songsArray;  
		typeface = Typeface.createFromAsset(appContext.getAssets(), "helvetica.ttf");
	} 

	@Override
	public int getCount() 
	{
		return songs.size();
	}
	
	@Override
	public Object getItem(int pos)
	{   
		return songs.get(pos);
	}

	@Override
	public long getItemId(int pos) 
	{
		// The position doubles as the row id.
		return pos;
	}
    
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		// position + 1 <= size means position < size. For a null list or an out-of-range position,
		// convertView is returned untouched and may be null.
		if(songs!= null && position+1 <= songs.size()) 
		{
			
			if(convertView == null) 
			{				
		        LayoutInflater inflater = (LayoutInflater) context
		                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		    
		        // Inflated with no parent, so the layout's root layout parameters are not applied
		        // from a parent.
		        convertView = inflater.inflate(R.layout.customarraylist, null);            
		        holder = new ViewHolder(this); 
		        
		        holder.titleView = (TextView) convertView.findViewById(R.id.TitleTextView);  
		        holder.artistView = (TextView) convertView.findViewById(R.id.ArtistTextView);  
		        holder.coverView = (ImageView) convertView.findViewById(R.id.Cover_Image); 
		        // 30-pixel padding on each side of the cover image.
		        holder.coverView.setPadding(30, 30, 30, 30);
		        holder.outlineView = (ImageView) convertView.findViewById(R.id.Cover_OutlineImage);
		        holder.outlineView.setVisibility(View.GONE);
		        
		        holder.titleView.setTypeface(typeface);
		        holder.artistView.setTypeface(typeface);
		        
		        // Stored as the tag so the reuse branch gets the views back without calling
		        // findViewById again.
		        convertView.setTag(holder);		
		    }
		    else
		    {  
		        holder = (ViewHolder)convertView.getTag();  
		    }
			
		holder.titleView.setText(((SongItem) songs.get(position)).title);  
		holder.artistView.setText(((SongItem) songs.get(position)).artist);  
		
		// A null cover falls back to the list_icon drawable.
		if(((SongItem) songs.get(position)).cover == null)
		{
			holder.coverView.setImageResource(R.drawable.list_icon);
		}
		else
		{
			holder.coverView.setImageBitmap(((SongItem) songs.get(position)).cover);
		}
		
		}
		return convertView;
	}

}
