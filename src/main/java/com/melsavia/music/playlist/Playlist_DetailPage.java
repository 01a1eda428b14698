/*
 * Shows the songs of one playlist, whose id and name arrive as the "pid" and "pName" extras. Each
 * resume starts LoadSongsTask with this page, and loadSongs rebuilds the songs list from the
 * database. The tap and long-press listeners read this list by row position. The navigatingAway
 * flag decides whether a pause hands playback to MyService and finishes the main, playlist and
 * detail screens.
 */
package com.melsavia.music.playlist;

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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ads.banner.AdManager;
import com.google.android.gms.ads.AdView;
import com.melsavia.music.database.DatabaseHelper;
import com.pelnotra.mp3player2018.GlobalClass;
import com.pelnotra.mp3player2018.MainActivity;
import com.pelnotra.mp3player2018.MyService;
import com.pelnotra.mp3player2018.PreferenceStore;
import com.pelnotra.mp3player2018.PlayerManager;
import com.pelnotra.mp3player2018.R;
import com.pelnotra.mp3player2018.SongItem;

import java.util.ArrayList;

public class Playlist_DetailPage extends Activity {
	Context context = this;
	TextView headingText;
	ListView songListView;
	TextView noSongsText;
	/**
	 * Read by position in both listeners, so its order must match the rows on screen.
	 */
	ArrayList songs = new ArrayList();
	PlaylistSongAdapter adapter;
	ImageView addImageView;
	ProgressBar progressBar;

	/**
	 * Set in onCreate so the song-picking screen can finish this page when it hands playback to
	 * the service.
	 */
	public static Activity activity;
	Intent serviceIntent;

	/**
	 * Scratch fields that hold only the values of the row last read by loadSongs.
	 */
	int playlistId, songId;
	String playlistName;
	String songName;
	String artistName;
	String songDuration;
	String path;
	String coverArt;
	String displayName = "";
	PreferenceStore playbackState;
	/**
	 * True while leaving for another screen or by back; onResume clears it and onPause checks it.
	 */
	boolean navigatingAway = false;

	AdManager adHelper;

	/**
	 * this function is user to show ads in Activity
	 */
	private void setupAds() {

		AdView ad = (AdView) findViewById(R.id.adView);

		ad.setVisibility(View.GONE);
		
		adHelper = new AdManager(context, ad);
	}

	/**
	 * this function loads the playlist songs in the background
	 */
	public void startLoading() {
		LoadSongsTask task = new LoadSongsTask(
				Playlist_DetailPage.this);
		task.execute("s");
	}

	/**
	 * this function is used to load songs
	 * @param id
	 */
	public void loadSongs(int id) {

		// Cleared first so that a reload replaces the list instead of appending to it.
		songs.clear();
		DatabaseHelper dbHelper = new DatabaseHelper(Playlist_DetailPage.this);
		dbHelper.open();
		Cursor c = dbHelper.getPlaylistSongs(id);

		// If the playlist has no rows, the cursor is empty and songs stays empty.
		if (c.moveToFirst()) {
			do {

				songId = c.getInt(c.getColumnIndex("id"));
				songName = c.getString(c.getColumnIndex("song_name"));
				artistName = c.getString(c.getColumnIndex("artist_name"));
				path = c.getString(c.getColumnIndex("path"));
				songDuration = c.getString(c.getColumnIndex("song_duration"));
				coverArt = c.getString(c.getColumnIndex("cover_art"));
				displayName = c.getString(c.getColumnIndex("display_name"));

				SongItem song = new SongItem();
				song.songName = songName;
				song.artistName = artistName;
				// Both name pairs get the same values: the adapter reads songName and artistName,
				// while onPause reads title and artist from the shared list.
				song.title = songName;
				song.artist = artistName;
				// albumId and coverArt both receive the cover_art column.
				song.albumId = coverArt;
				song.path = path;
				song.duration = songDuration;
				song.coverArt = coverArt;
				song.displayName = displayName;
				song.id = songId;

				songs.add(song);

			} while (c.moveToNext());
		}

		c.close();
		dbHelper.close();

	}

	/**
	 * this function is used to set the heading and fonts
	 */
	public void setupViews() {
		headingText.setText(playlistName);
		Shader textShader = new LinearGradient(0, 0, 0, 120, new int[] {
				Color.parseColor("#29abe2"), Color.parseColor("#29abe2") },
				new float[] { 0, 1 }, Shader.TileMode.CLAMP);
		headingText.getPaint().setShader(textShader);

		Typeface type = Typeface.createFromAsset(getAssets(), "helvetica.ttf");
		noSongsText.setTypeface(type);

		Typeface type2 = Typeface.createFromAsset(getAssets(), "bira.ttf");
		headingText.setTypeface(type2);

		// Replaces the playlist screen's empty message with the no-songs message.
		noSongsText.setText(R.string.noplaylist_Songs_Msg);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		navigatingAway = true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Reuses the playlist screen's layout, so the heading, list and empty-text ids are the
		// same as in PlaylistActivity.
		setContentView(R.layout.playlist);

		activity = this;
		playbackState = new PreferenceStore(Playlist_DetailPage.this);

		serviceIntent = new Intent(getApplicationContext(), MyService.class);
		serviceIntent.putExtra(MyService.startPlayExtra, true);

		headingText = (TextView) findViewById(R.id.Playlist_Heading_textView);
		songListView = (ListView) findViewById(R.id.playlist_list);
		noSongsText = (TextView) findViewById(R.id.no_playlist_textView);
		addImageView = (ImageView) findViewById(R.id.add_imageView);
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);

		// The starting intent must carry extras; a missing pid reads as 0.
		playlistId = getIntent().getExtras().getInt("pid");
		playlistName = getIntent().getExtras().getString("pName");

		setupViews();
		setupAds();

		songListView
				.setOnItemClickListener(new PlaylistSongClickListener(
						Playlist_DetailPage.this));

		songListView.setOnItemLongClickListener(new PlaylistSongLongClickListener(Playlist_DetailPage.this));

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		adHelper.destroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		adHelper.pause();
		// isLoaded becomes false when this page held songs and true when it was empty.
		if (songs.size() > 0) {
			((GlobalClass) getApplication()).isLoaded = false;
		} else {
			((GlobalClass) getApplication()).isLoaded = true;
		}
		if (PlayerManager.mediaPlayer != null ) {
			if (!navigatingAway) {

				// Leaving the app while music plays sends the title and artist of the song at the
				// stored index in the shared list to MyService. It then finishes the main,
				// playlist and detail screens. The static references to those screens must have
				// been set.
				if (PlayerManager.mediaPlayer.isPlaying()) {
					serviceIntent.putExtra("sName",
							((SongItem) ((GlobalClass) getApplication()).songs.get(playbackState.getSongIndex())).title);
					serviceIntent.putExtra("sArtist",
							((SongItem) ((GlobalClass) getApplication()).songs.get(playbackState.getSongIndex())).artist);
					startService(serviceIntent);

					MainActivity.instance.finish();
					PlaylistActivity.activity.finish();
					finish();
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		adHelper.resume();
		navigatingAway = false;

		// Runs on every resume, so the list is re-read each time this page returns to the
		// foreground, including after the screens and dialogs it started close.
		startLoading();

	}
	
	/**
	 * this function is used when user want to add song
	 * @param v
	 */
	public void openActivity(View v) {
		// Set so the onPause caused by opening the song picker leaves playback alone.
		navigatingAway = true;
		Intent i = new Intent(Playlist_DetailPage.this, Song_List_To_Add.class);
		startActivity(i);
	}

}
