/*
 * Shows the saved playlist names in a list and reloads them from the database on every resume, and
 * again when the new-playlist screen returns result code 101. loadPlaylists appends to parallel
 * name and id lists, so both are cleared together before each reload. The navigatingAway flag
 * separates moving to another screen from leaving the app. If the screen pauses without that flag
 * while the player is playing, it hands the current title and artist to MyService and finishes.
 */
package com.melsavia.music.playlist;

import android.annotation.SuppressLint;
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
import android.widget.ListView;
import android.widget.TextView;

import com.ads.banner.AdManager;
import com.google.android.gms.ads.AdView;
import com.melsavia.music.database.DatabaseHelper;
import com.pelnotra.mp3player2018.GlobalClass;
import com.pelnotra.mp3player2018.MyService;
import com.pelnotra.mp3player2018.PlayerManager;
import com.pelnotra.mp3player2018.PreferenceStore;
import com.pelnotra.mp3player2018.R;
import com.pelnotra.mp3player2018.SongItem;

import java.util.ArrayList;

public class PlaylistActivity extends Activity {
	Context context = this;
	TextView headingText;
	ListView playlistView;
	TextView noPlaylistText;
	PlaylistNameAdapter adapter;

	/**
	 * Set in onCreate so the detail page, the song-picking screen and the song tap listener can
	 * finish this screen.
	 */
	public static Activity activity;
	Intent serviceIntent;

	String playlistName = "";
	int playlistId = 0;

	/**
	 * Kept index for index, so a playlist's id sits at its name's position in playlistIds. The
	 * adapter holds this same names list, so it is cleared and refilled in place, never replaced.
	 */
	ArrayList playlistNames = new ArrayList();
	ArrayList playlistIds = new ArrayList();
	String label = "";

	PreferenceStore playbackState;

	/**
	 * True while this screen is being left for another screen or by back. onResume resets it, and
	 * onPause skips the service handoff while it is set.
	 */
	boolean navigatingAway = false;

	AdManager adHelper;

	/**
	 * this function is use to show ads in Activity
	 */
	private void setupAds() {

		AdView ad = (AdView) findViewById(R.id.adView);

		ad.setVisibility(View.GONE);

		adHelper = new AdManager(context, ad);

	}

	public void setupFonts() {
		Shader textShader = new LinearGradient(0, 0, 0, 120, new int[] {
				Color.parseColor("#29abe2"), Color.parseColor("#29abe2") },
				new float[] { 0, 1 }, Shader.TileMode.CLAMP);
		headingText.getPaint().setShader(textShader);

		Typeface type = Typeface.createFromAsset(getAssets(), "helvetica.ttf");
		noPlaylistText.setTypeface(type);

		Typeface type2 = Typeface.createFromAsset(getAssets(), "bira.ttf");
		headingText.setTypeface(type2);

	}

	public void loadPlaylists() {
		DatabaseHelper dbHelper = new DatabaseHelper(PlaylistActivity.this);
		dbHelper.open();
		Cursor c = dbHelper.getPlaylists();

		// An empty cursor skips the loop and leaves both lists empty, so the no-playlist text is
		// shown.
		if (c.moveToFirst()) {

			do {
				playlistName = c.getString(c.getColumnIndex("p_name"));
				playlistId = c.getInt(c.getColumnIndex("pid"));

				playlistNames.add(playlistName);
				playlistIds.add(playlistId);

			} while (c.moveToNext());
		}

		c.close();
		dbHelper.close();

		if (playlistNames.size() > 0) {
			noPlaylistText.setVisibility(View.GONE);
			playlistView.setVisibility(View.VISIBLE);
		} else {
			noPlaylistText.setVisibility(View.VISIBLE);
			playlistView.setVisibility(View.GONE);
		}

	}

	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 101 triggers the reload; the request code is not checked.
		if (resultCode == 101) {
			playlistNames.clear();
			playlistIds.clear();
			loadPlaylists();
			adapter.notifyDataSetChanged();

		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Set after the back press so the onPause that follows it leaves playback alone.
		navigatingAway = true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.playlist);

		headingText = (TextView) findViewById(R.id.Playlist_Heading_textView);
		playlistView = (ListView) findViewById(R.id.playlist_list);
		noPlaylistText = (TextView) findViewById(R.id.no_playlist_textView);

		playbackState = new PreferenceStore(PlaylistActivity.this);

		activity = this;

		serviceIntent = new Intent(getApplicationContext(), MyService.class);
		serviceIntent.putExtra(MyService.startPlayExtra, true);

		setupFonts();
		setupAds();

		playlistView.setOnItemClickListener(new PlaylistClickListener(this));
		playlistView.setOnItemLongClickListener(new PlaylistLongClickListener(this));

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
		playbackState.setPlaylistSize(playlistNames.size());
		if (PlayerManager.mediaPlayer != null) {
			if (!navigatingAway) {

				// The song at the stored index in the shared songs list supplies the title and
				// artist; for example, index 2 gives the third song. The activity then finishes so
				// that only the service remains.
				if (PlayerManager.mediaPlayer.isPlaying()) {
					serviceIntent.putExtra(
							"sName",
							((SongItem) ((GlobalClass) getApplication()).songs.get(playbackState
									.getSongIndex())).title);
					serviceIntent
							.putExtra(
									"sArtist",
									((SongItem) ((GlobalClass) getApplication()).songs
											.get(playbackState.getSongIndex())).artist);
					startService(serviceIntent);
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

		// Cleared first because loadPlaylists appends; without this, three playlists would show as
		// six after a second resume.
		playlistNames.clear();
		playlistIds.clear();
		loadPlaylists();

		// The adapter is built on the first resume only. Later resumes just notify it, since it
		// reads the same names list.
		if (adapter == null) {
			adapter = new PlaylistNameAdapter(PlaylistActivity.this,
					playlistNames);
			playlistView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}

	}

	/**
	 * this function is called when user want to add new playlist
	 * @param v
	 */
	public void openActivity(View v) {
		navigatingAway = true;
		Intent intent = new Intent(PlaylistActivity.this,
				New_Playlist_Dialog.class);
		// Request code 101; onActivityResult reloads when the dialog returns result code 101.
		startActivityForResult(intent, 101);
	}
}
