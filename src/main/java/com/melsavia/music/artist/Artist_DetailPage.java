/*
 * Shows the songs of one artist, whose name arrives in the "Artist_Name" extra, and lets a tap
 * hand them to the player through ArtistDetailItemClickListener. Each onResume runs LoadSongsTask
 * and shows the progress bar. loadSongs refills the public songs list from
 * DatabaseHelper.getSongsByArtist, and the click listener copies that list into GlobalClass. The
 * leavingPage flag, set by back press or by the listener, decides whether onPause hands a playing
 * song to MyService and closes the main, artist and detail screens.
 */
package com.melsavia.music.artist;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melsavia.music.database.DatabaseHelper;
import com.melsavia.music.albums.SongListAdapter;
import com.pelnotra.mp3player2018.GlobalClass;
import com.pelnotra.mp3player2018.MainActivity;
import com.pelnotra.mp3player2018.MyService;
import com.pelnotra.mp3player2018.PlayerManager;
import com.pelnotra.mp3player2018.PreferenceStore;
import com.pelnotra.mp3player2018.R;
import com.pelnotra.mp3player2018.SongItem;

import java.util.ArrayList;

public class Artist_DetailPage extends Activity {
	// Global Variables used
	Intent serviceIntent;
	ImageView addImageView;
	public static Activity instance;
	ListView songListView;
	/**
	 * Stays false while the app is only being backgrounded; true means the page is being left
	 * inside the app, so onPause does nothing.
	 */
	boolean leavingPage = false;
	TextView headingTextView;
	PreferenceStore playbackPrefs;
	ProgressBar progressBar;
	String artistName = "";
	SongListAdapter songAdapter;
	public ArrayList songs = new ArrayList();
	/**
	 * Clears songs and adds one SongItem per record for artistName, reading title, artist, paths,
	 * display name, duration, album and cover art; an empty cursor leaves the list empty, and the
	 * cursor and database are closed afterwards either way.
	 */
	public void loadSongs(){
		songs.clear();
		SongItem songItem;
		DatabaseHelper handler = new DatabaseHelper(this);//create instance of database
		handler.open();//open database
		Cursor cursor = handler.getSongsByArtist(artistName); // get all songs from database by artists
		if (cursor.moveToFirst())
		{
			do {
				songItem = new SongItem();
				songItem.title = cursor.getString(cursor
						.getColumnIndex("song_title"));
				songItem.artist = cursor.getString(cursor
						.getColumnIndex("song_artist"));
				songItem.path = cursor.getString(cursor
						.getColumnIndex("cover_art_path"));
				songItem.displayName = cursor.getString(cursor
						.getColumnIndex("song_display_name"));
				songItem.duration = cursor.getString(cursor
						.getColumnIndex("song_duration"));
				songItem.album = cursor.getString(cursor
						.getColumnIndex("song_album"));
				songItem.coverArt = cursor.getString(cursor
						.getColumnIndex("song_coverart"));
				// albumId takes the same value as coverArt, both read from the song_coverart
				// column.
				songItem.albumId = songItem.coverArt;

				songs.add(songItem); // add to the song list
			} while (cursor.moveToNext());
		}

		cursor.close();
		handler.close(); // close the database
	}
	// Execute LoadSongsTask
	public void runLoadTask(String source){
		new LoadSongsTask(this).execute(source);
	}
	// action to be performed on press of back button
	@Override
	public void onBackPressed(){
		super.onBackPressed();
		leavingPage = true;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.playlist); // Set the layout
		instance = this;
		playbackPrefs = new PreferenceStore(this); // store current song's playback status
		// Call initialize intent to MyService
		serviceIntent = new Intent(getApplicationContext(), MyService.class);
		serviceIntent.putExtra(MyService.startPlayExtra, true);
		// The starting intent must carry extras that include Artist_Name.
		artistName = getIntent().getExtras().getString("Artist_Name"); // get the name of artist on which its clicked on previous screen
		// initialisaing all the UI Components in this screen
		headingTextView =  findViewById(R.id.Playlist_Heading_textView);
		songListView =  findViewById(R.id.playlist_list);
		addImageView =  findViewById(R.id.add_imageView);
		progressBar =  findViewById(R.id.progressBar1);
		headingTextView.setText(artistName);
		addImageView.setVisibility(View.GONE);

		Typeface font2 = Typeface.createFromAsset(getAssets(), "helvetica.ttf");
		headingTextView.setTypeface(font2);
		LinearGradient linearGrad = new LinearGradient(0, 0, 0, 120, new int[] {
				Color.parseColor("#29abe2"), Color.parseColor("#29abe2") }, new float[] { 0, 1 }, Shader.TileMode.CLAMP);
		headingTextView.getPaint().setShader(linearGrad);
		// Setting action on each item clicked in list
		songListView.setOnItemClickListener(new ArtistDetailItemClickListener(Artist_DetailPage.this));
	}

	// Overriding it, to make service starts when app is paused.
	@Override
	protected void onPause() {
		super.onPause();
		if (PlayerManager.mediaPlayer != null) {
			// Hands playback to MyService only when the player exists, is playing, and the page
			// was not left by back press or a song tap; the title and artist sent come from the
			// GlobalClass queue at the stored song index.
			if (!leavingPage)
			{
				if (PlayerManager.mediaPlayer.isPlaying()) {
					serviceIntent.putExtra("sName",
							((SongItem) ((GlobalClass) getApplication()).songs.get(
									playbackPrefs.getSongIndex())).title);
					serviceIntent.putExtra("sArtist",
							((SongItem) ((GlobalClass) getApplication()).songs.get(
									playbackPrefs.getSongIndex())).artist);
					startService(serviceIntent);
					MainActivity.instance.finish();
					ArtistActivity.instance.finish();
					finish(); // close the activity
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so returning to this page reloads the artist's songs.
		runLoadTask("first");
		progressBar.setVisibility(View.VISIBLE);
	}
}
