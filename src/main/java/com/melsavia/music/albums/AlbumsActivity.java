/*
 * Shows a grid of albums from the local database, or an empty-state message. onCreate calls
 * initViews, which styles the views and starts a LoadAlbumsTask. populateAlbums fills the static
 * albums list that the grid's click listener reads by position. If the screen pauses while music
 * plays and the user is not leaving by back or into an album, onPause hands the current song to
 * MyService and finishes.
 */
package com.melsavia.music.albums;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ads.banner.AdManager;
import com.google.android.gms.ads.AdView;
import com.pelnotra.mp3player2018.GlobalClass;
import com.pelnotra.mp3player2018.MyService;
import com.pelnotra.mp3player2018.PlayerManager;
import com.pelnotra.mp3player2018.PreferenceStore;
import com.pelnotra.mp3player2018.R;
import com.pelnotra.mp3player2018.SongItem;
import com.melsavia.music.database.DatabaseHelper;

import java.util.ArrayList;

public class AlbumsActivity extends Activity {

	/**
	 * The most recently created grid; AlbumDetailItemClickListener and Album_DetailPage finish the
	 * grid through it.
	 */
	public static Activity activeInstance;

	GridView albumGrid;
	TextView noAlbumsView, headingView;
	/**
	 * Static so that AlbumsItemClickListener can index it by grid position; populateAlbums clears
	 * and refills it.
	 */
	static ArrayList albums = new ArrayList();
	EditText searchEdit;

	PreferenceStore playbackSettings;
	AdManager adManager;

	Context context = this;
	Intent serviceIntent;

	String searchQuery = "";
	/**
	 * Set by back presses and by AlbumsItemClickListener before an album opens, and cleared in
	 * onResume. onPause hands off to the service only while it is false.
	 */
	boolean backPressed = false;
	ProgressBar progressBar;

	private void setupAds() {
		AdView adView = (AdView) findViewById(R.id.adView);
		adView.setVisibility(View.GONE);
		adManager = new AdManager(context, adView);
	}

	/**
	 * Must run after setContentView because it looks up the views; it ends by starting the load.
	 */
	public void initViews() {

		albumGrid = (GridView) findViewById(R.id.album_gridView);
		noAlbumsView = (TextView) findViewById(R.id.no_albums_textView);
		headingView = (TextView) findViewById(R.id.Album_Heading_textView);
		progressBar = (ProgressBar) findViewById(R.id.progressBar1234);
		searchEdit = (EditText) findViewById(R.id.edit_search_albums);

		Shader textShader = new LinearGradient(0, 0, 0, 120, new int[] {
				Color.parseColor("#29abe2"), Color.parseColor("#29abe2") },
				new float[] { 0, 1 }, Shader.TileMode.CLAMP);
		headingView.getPaint().setShader(textShader);

		// Use custom font
		Typeface myTypeface = Typeface.createFromAsset(getAssets(),
				"bira.ttf");
		headingView.setTypeface(myTypeface);

		Typeface myTypeface1 = Typeface.createFromAsset(getAssets(),
				"helvetica.ttf");
		noAlbumsView.setTypeface(myTypeface1);

		progressBar.setVisibility(View.VISIBLE);

		loadAlbums();
	}

	public void loadAlbums() {

		LoadAlbumsTask loadAlbumsTask = new LoadAlbumsTask(this);
		// The "s" argument goes to LoadAlbumsTask.
		loadAlbumsTask.execute(new String[] { "s" });

	}

	/**
	 * Each row yields a SongItem that holds only coverArt and album. Because it changes view
	 * visibility, it must run on the UI thread. With no rows, the empty message shows and the grid
	 * hides.
	 */
	public void populateAlbums() {

		albums.clear();
		DatabaseHelper dbHelper = new DatabaseHelper(this);
		dbHelper.open();
		Cursor newCursor = dbHelper.getAlbums();

		if (newCursor.moveToFirst()) {
			do {
				SongItem song = new SongItem();

				song.coverArt=newCursor.getString(newCursor
						.getColumnIndex("song_coverart"));

				song.album = newCursor.getString(newCursor
						.getColumnIndex("song_album"));

				albums.add(song);
			} while (newCursor.moveToNext());
		}

		newCursor.close();
		dbHelper.close();

		if (albums.size() > 0) {
			noAlbumsView.setVisibility(View.GONE);
			albumGrid.setVisibility(View.VISIBLE);
		} else {
			noAlbumsView.setVisibility(View.VISIBLE);
			albumGrid.setVisibility(View.GONE);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		backPressed = true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.albums);
		activeInstance = this;

		playbackSettings = new PreferenceStore(this);

		serviceIntent = new Intent(getApplicationContext(), MyService.class);
		serviceIntent.putExtra(MyService.startPlayExtra, true);

		// initViews runs before setupAds, and both finish before onResume uses adManager.
		initViews();
		setupAds();

		albumGrid.setOnItemClickListener(new AlbumsItemClickListener(this));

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

		if (null != PlayerManager.mediaPlayer) {

			if(!backPressed) {

				// getSongIndex must be a valid index into the app-wide songs list.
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

					startService(serviceIntent);

					// Only this screen finishes here; the album page also closes the main screen.
					this.finish();
				}

			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		adManager.resume();
		backPressed = false;
	}

}
