/*
 * Lets the user pick a song from the library for a playlist, using the tracks layout and the
 * shared SongAdapter; taps go to AddSongClickListener. The tracks list is filled from the
 * application's librarySongs only while it is empty, and the adapter is created once. Like the
 * other playlist screens, it uses navigatingAway to tell in-app moves from leaving the app. When
 * it is left during playback, the screen hands the song to MyService and finishes the whole screen
 * stack.
 */
package com.melsavia.music.playlist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ads.banner.AdManager;
import com.google.android.gms.ads.AdView;
import com.pelnotra.mp3player2018.GlobalClass;
import com.pelnotra.mp3player2018.MainActivity;
import com.pelnotra.mp3player2018.MyService;
import com.pelnotra.mp3player2018.PlayerManager;
import com.pelnotra.mp3player2018.PreferenceStore;
import com.pelnotra.mp3player2018.R;
import com.pelnotra.mp3player2018.SongAdapter;
import com.pelnotra.mp3player2018.SongItem;

import java.util.ArrayList;

/**
 * Lists songs from the application's librarySongs list so one can be picked for a playlist. The
 * search button is hidden on this screen.
 */
public class Song_List_To_Add extends Activity {
	Context context = this;
	/**
	 * Bound to the adapter by reference, so it is filled in place rather than replaced.
	 */
	public ArrayList tracks = new ArrayList();
	SongAdapter adapter;
	TextView headingText, noTracksText;
	ImageView searchButton;
	ListView trackList;

	/**
	 * Set in onCreate and exposed statically like the other playlist screens' activity fields.
	 */
	public static Activity activity;
	Intent serviceIntent;
	PreferenceStore playbackState;
	/**
	 * True while leaving by back; onResume clears it and onPause checks it.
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

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		navigatingAway = true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tracks);

		trackList = (ListView) findViewById(R.id.track_list);
		headingText = (TextView) findViewById(R.id.Track_Heading_textView);
		noTracksText = (TextView) findViewById(R.id.no_tracks_textView);
		searchButton = (ImageView) findViewById(R.id.btn_search);

		searchButton.setVisibility(View.GONE);
		// The shared layout's refresh control calls onClick, which only TracksActivity has.
		findViewById(R.id.btn_refresh).setVisibility(View.GONE);

		activity = this;
		playbackState = new PreferenceStore(Song_List_To_Add.this);

		serviceIntent = new Intent(getApplicationContext(), MyService.class);
		serviceIntent.putExtra(MyService.startPlayExtra, true);

		// Both gradient stops use the same color, so the heading is drawn in one flat color.
		Shader textShader1 = new LinearGradient(0, 0, 0, 120, new int[] {
				Color.parseColor("#29abe2"), Color.parseColor("#29abe2") },
				new float[] { 0, 1 }, Shader.TileMode.CLAMP);
		headingText.getPaint().setShader(textShader1);

		Typeface heading = Typeface.createFromAsset(getAssets(), "bira.ttf");
		headingText.setTypeface(heading);

		Typeface textfont = Typeface.createFromAsset(getAssets(),
				"helvetica.ttf");
		noTracksText.setTypeface(textfont);

		setupAds();

		// The tap listener receives this activity, which gives it the tracks list and the activity
		// itself.
		trackList.setOnItemClickListener(new AddSongClickListener(
				Song_List_To_Add.this));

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
		if (PlayerManager.mediaPlayer != null) {
			if (!navigatingAway) {

				// Playback continues in MyService with the title and artist of the song at the
				// stored index in the shared songs list. Then the main, playlist, detail and
				// picker screens are all finished. The three static references must have been set,
				// or this throws.
				if (PlayerManager.mediaPlayer.isPlaying()) {
					serviceIntent.putExtra("sName",
							((SongItem) ((GlobalClass) getApplication()).songs.get(playbackState.getSongIndex())).title);
					serviceIntent.putExtra("sArtist",
							((SongItem) ((GlobalClass) getApplication()).songs.get(playbackState
									.getSongIndex())).artist);
					startService(serviceIntent);

					MainActivity.instance.finish();
					PlaylistActivity.activity.finish();
					Playlist_DetailPage.activity.finish();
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

		// The list is filled only while it is empty, so later resumes keep the first copy. If the
		// library had no songs, the empty text is shown and the next resume tries again.
		if (tracks.size() <= 0) {
			tracks.addAll(((GlobalClass) getApplication()).librarySongs);

			if (tracks.size() <= 0) {
				noTracksText.setVisibility(View.VISIBLE);
			} else {
				noTracksText.setVisibility(View.GONE);
			}
		}

		// The adapter is created on the first resume only; later resumes notify it, since it reads
		// the same tracks list.
		if (adapter == null) {
			adapter = new SongAdapter(Song_List_To_Add.this, tracks);
			trackList.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}

	}
}
