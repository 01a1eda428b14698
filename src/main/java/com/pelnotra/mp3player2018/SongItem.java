package com.pelnotra.mp3player2018;

import android.graphics.Bitmap;

/**
 * One song as the lists, the player and the database hand it around. The media-store loaders fill
 * title, artist, path and albumId; the playlist screens also use songName and artistName.
 */
public class SongItem
{
	public int id;
	public String title;
	public String artist;
	public String path;
	public String displayName;
	public String duration;
	public int albumIdNumber;
	public String albumId;
	public String album;
	public String albumArt;
	public Bitmap cover;
	public String coverArtPath;
	public String coverArt;
	public String songName;
	public String artistName;
}
