/*
 * Shows one album's tracks, cover, artist and track count for the album named in the starting
 * intent. Each onResume starts a LoadAlbumDetailsTask, which runs loadAlbumSongs and loadCoverArt
 * off the UI thread, then fills the views from the songs and coverStream fields. Row taps go to
 * AlbumDetailItemClickListener. If the page pauses while music plays and the user is not leaving
 * by back, onPause passes the current song to MyService and closes the music screens.
 */
package com.melsavia.music.albums;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ads.banner.AdManager;
import com.google.android.gms.ads.AdView;
import com.pelnotra.mp3player2018.GlobalClass;
import com.pelnotra.mp3player2018.MainActivity;
import com.pelnotra.mp3player2018.MyService;
import com.pelnotra.mp3player2018.PlayerManager;
import com.pelnotra.mp3player2018.PreferenceStore;
import com.pelnotra.mp3player2018.R;
import com.pelnotra.mp3player2018.SongItem;
import com.melsavia.music.database.DatabaseHelper;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;

public class Album_DetailPage extends Activity {

	/**
	 * Set in onCreate to the most recently created page. Because it is static, it outlives the
	 * page until the next one replaces it.
	 */
	public static Activity activeInstance;

	Context context = this;

	TextView albumTitleView;
	String albumName;
	/**
	 * Written by loadCoverArt, then decoded and closed by LoadAlbumDetailsTask.updateViews; null
	 * means no cover.
	 */
	InputStream coverStream;
	TextView artistNameView, trackCountView;
	ImageView coverImageView;
	String coverArtId = "";
	ListView songListView;
	SongListAdapter songAdapter;
	ProgressBar progressBar;

	/**
	 * Rebuilt by loadAlbumSongs; the list adapter and AlbumDetailItemClickListener read this same
	 * list.
	 */
	public ArrayList songs = new ArrayList();
	PreferenceStore playbackSettings;
	AdManager adManager;

	Intent serviceIntent;
	/**
	 * Set on back so that onPause skips the service handoff.
	 */
	boolean backPressed = false; 

	private void setupAds() {
		AdView adView = (AdView) findViewById(R.id.adView);
		adView.setVisibility(View.GONE);
		adManager = new AdManager(context, adView);
	}

	/**
	 * Clears songs, then adds one SongItem per row of the album query; an empty result leaves the
	 * list empty. It runs on the task's background thread.
	 */
	public void loadAlbumSongs() {

		songs.clear();

		DatabaseHelper dbHelper = new DatabaseHelper(this);

		dbHelper.open();
		Cursor newCursor = dbHelper.getAlbumSongs(albumName);

		if (newCursor.moveToFirst()) {
			do {
				SongItem song = new SongItem();
				song.title = newCursor.getString(newCursor
						.getColumnIndex("song_title"));
				song.artist = newCursor.getString(newCursor
						.getColumnIndex("song_artist"));
				// path comes from the cover_art_path column, and albumId below comes from
				// song_coverart.
				song.path = newCursor.getString(newCursor
						.getColumnIndex("cover_art_path"));
				song.displayName = newCursor
						.getString(newCursor
								.getColumnIndex("song_display_name"));
				song.duration = newCursor
						.getString(newCursor
								.getColumnIndex("song_duration"));
				song.album = newCursor.getString(newCursor
						.getColumnIndex("song_album"));
				song.albumId = newCursor.getString(newCursor
						.getColumnIndex("song_coverart"));

				songs.add(song);

			} while (newCursor.moveToNext());
		}
		
		newCursor.close();
		dbHelper.close();
	}

	/**
	 * Leaves the stream open for updateViews to decode and close. On FileNotFoundException the
	 * field stays null.
	 */
	public void loadCoverArt(long cover_art_id) {

		Uri uri = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"),
				cover_art_id);

		ContentResolver res = this.getContentResolver();
		coverStream = null;

		try {
			coverStream = res.openInputStream(uri);
		} catch (FileNotFoundException e) {

			e.printStackTrace();
		}

	}

	/**
	 * call_source is passed through unchanged to onPostExecute.
	 */
	public void startLoading(String call_source) {

		LoadAlbumDetailsTask loadAlbumDetailsTask = new LoadAlbumDetailsTask(
				this);
		loadAlbumDetailsTask.execute(new String[] { call_source });

	}
	

	@Override
	public void onBackPressed() {
		// super.onBackPressed finishes the page; onPause then sees the flag.
		super.onBackPressed();
		backPressed = true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.albums_detailpage);
		activeInstance = this;

		playbackSettings = new PreferenceStore(this);

		// Built once here; onPause adds the song extras before starting the service.
		serviceIntent = new Intent(getApplicationContext(), MyService.class);
		serviceIntent.putExtra(MyService.startPlayExtra, true);

		// This expects the intent to carry extras. Cover_Art must parse as a long for
		// LoadAlbumDetailsTask to load the cover.
		albumName = getIntent().getExtras().getString("Album_Name");
		coverArtId = getIntent().getExtras().getString("Cover_Art");

		albumTitleView = (TextView) findViewById(R.id.Album_Title_textView);
		artistNameView = (TextView) findViewById(R.id.Artist_Name_textView);
		trackCountView = (TextView) findViewById(R.id.Track_Count_textView);
		coverImageView = (ImageView) findViewById(R.id.Cover_ImageView_Albums);
		songListView = (ListView) findViewById(R.id.Album_songs_listView);
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);

		albumTitleView.setText(albumName);

		// Apply gradient
		Shader textShader = new LinearGradient(0, 0, 0, 120, new int[] {
				Color.parseColor("#29abe2"), Color.parseColor("#29abe2") },
				new float[] { 0, 1 }, Shader.TileMode.CLAMP);
		albumTitleView.getPaint().setShader(textShader);

		// Use custom font
		Typeface myTypeface = Typeface.createFromAsset(getAssets(),
				"helvetica.ttf");
		albumTitleView.setTypeface(myTypeface);
		artistNameView.setTypeface(myTypeface);
		trackCountView.setTypeface(myTypeface);

		// adManager must exist before onResume, onPause and onDestroy, which all use it.
		setupAds();

		songListView
				.setOnItemClickListener(new AlbumDetailItemClickListener(this));

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Destroys Banner Add
		adManager.destroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// pauses Banner Add
		adManager.pause();

		// The handoff needs a player that exists and is playing, and getSongIndex must be a valid
		// index into the app-wide songs list.
		if (null != PlayerManager.mediaPlayer) {

			if(!backPressed) {

				if (PlayerManager.mediaPlayer.isPlaying()) {

					serviceIntent
							.putExtra(
									"sName",
									((SongItem) (((GlobalClass) this
											.getApplication()).songs
											.get(playbackSettings
													.getSongIndex()))).title);

					serviceIntent
							.putExtra(
									"sArtist",
									((SongItem) (((GlobalClass) this
											.getApplication()).songs
											.get(playbackSettings
													.getSongIndex()))).artist);

					// After the service starts, MainActivity.instance,
					// AlbumsActivity.activeInstance and this page are all finished, so both static
					// references must be set.
					startService(serviceIntent);

					MainActivity.instance.finish();
					AlbumsActivity.activeInstance.finish();
					this.finish();
				}

			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		adManager.resume();
		// Songs and cover reload on every resume; the task hides the progress bar when it
		// finishes.
		startLoading("first");
		progressBar.setVisibility(View.VISIBLE);
		
	}

}
