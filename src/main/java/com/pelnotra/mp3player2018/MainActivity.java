/*
 * Runs the main player screen: it shows the current song, handles the transport buttons and
 * side-menu entries, and passes playback to a background service when the user leaves while music
 * plays. onCreate builds the views, sliding menu, ads and call listener, and onResume then either
 * refreshes the screen from a player that is already playing or shows a loading overlay and starts
 * PlaybackInitTask. The song list lives in GlobalClass.songs, and currentIndex points into it and
 * is written to PreferenceStore each time it changes. Next, previous, shake and picked-song
 * results all choose an index, call PlayerManager.play, then call updateNowPlayingUi.
 */
package com.pelnotra.mp3player2018;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ads.banner.AdManager;
import com.google.android.gms.ads.AdView;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.melsavia.music.albums.AlbumsActivity;
import com.melsavia.music.artist.ArtistActivity;
import com.melsavia.music.database.DatabaseHelper;
import com.melsavia.music.playlist.PlaylistActivity;
import com.shake.ShakeDetector;
import com.shake.ShakeListener;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Random;

public class MainActivity extends Activity implements SeekBar.OnSeekBarChangeListener, ShakeListener, PlaybackListener {

	private ImageButton btnPlay;
	private ImageButton btnRepeat;
	private ImageButton btnShuffle;
	private ImageButton btnNext;
	private ImageButton btnPrevious;
	SeekBar songProgressBar;
	TextView songTitleView;
	TextView songArtistView;
	private ImageView coverImageView;
	TextView currentDurationLabel;
	TextView totalDurationLabel;
	private TextView slideMenuHeaderView;
	private TextView tracksMenuView;
	private TextView playlistsMenuView;
	private TextView albumsMenuView;
	private TextView artistsMenuView;
	private TextView shareMenuView;
	private TextView shakeMenuView;
	private TextView sleepMenuView;
	private TextView feedbackMenuView;
	private TextView exitMenuView;
	private TextView mainHeaderView;
	private TextView indexesView;
	private TextView textView1;
	private TextView textView2;
	/**
	 * Turns the seek bar's progress and the track duration into a position in onStopTrackingTouch.
	 */
	TimeUtils seekCalculator;
	AdManager adHelper;
	RelativeLayout invisibleView;
	ProgressBar progressBar;
	/**
	 * The play state the screen shows; it chooses the play or pause icon in updateNowPlayingUi and
	 * flips with each press of the play button.
	 */
	boolean isPlaying;
	/**
	 * Set to true in onResume when the player is already playing; onShake does nothing while it is
	 * false.
	 */
	boolean shakeEnabled;
	Handler uiHandler;
	/**
	 * Static handle to the activity, assigned in onCreate.
	 */
	public static Activity instance;
	PreferenceStore playbackSettings;
	Intent serviceIntent;
	SlidingMenu slidingMenu;
	Context context = this;
	/**
	 * Starts true and gates play/pause, next, previous, seeking and the scheduling of progress
	 * updates.
	 */
	boolean playerReady = true;
	Handler handler = new Handler();
	/**
	 * Step in milliseconds for the forward button (tag 4); backwardMillis is the same step for tag
	 * 5.
	 */
	private int forwardMillis = 5000;
	private int backwardMillis = 5000;
	/**
	 * Position in GlobalClass songs of the current track, read back from preferences in onResume
	 * and saved there every time it changes.
	 */
	int currentIndex = 0;
	private boolean isVisible = false;
	private boolean isNavigating = false;
	/**
	 * Blocks further shakes; onShake sets it and posts shakeCooldownRunnable 1500 ms later.
	 */
	boolean hasShaken = false;
	int pageIndex = 0;
	/**
	 * True when a menu entry opens another screen of this app or exits, so the onPause that
	 * follows does not start the service and finish the activity.
	 */
	boolean launchingActivity = false;
	@SuppressLint("NewApi")
	MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
	Bitmap coverBitmap;
	TelephonyManager telephonyManager;
	PhoneStateListener phoneListener;
	boolean isLoading = false;
	/**
	 * Playlist names from the database, filled by loadPlaylistNames and read by
	 * reloadSongsIfChanged to tell whether a picked list is a playlist.
	 */
	ArrayList playlistNames = new ArrayList();

	/**
	 * Hides the banner view and hands it to AdManager; adHelper is used in onPause, onResume and
	 * onDestroy, so this must run in onCreate.
	 */
	private void initAdView() {
		AdView mAdView = (AdView)findViewById(R.id.adView);
		mAdView.setVisibility(View.GONE);
		adHelper = new AdManager(context, mAdView);
	} // end of initAdView

	/**
	 * Rescans the media store only when the flag in GlobalClass is set. It skips the rescan while
	 * a picked playlist, album or artist list that isn't loaded yet waits to play. The flag is
	 * cleared afterwards, so one set flag causes at most one rescan.
	 */
	final void reloadSongsIfChanged() {
		boolean skipRescan = false;
		if (((GlobalClass) getApplication()).playPickedList == true
				&& ((GlobalClass) getApplication()).isLoaded == false) {
			// A single name match is enough to skip the rescan; the loop goes on but cannot clear
			// the flag again.
			for (int i = 0; i < playlistNames.size(); i++) {
				if (playbackSettings.getPlaylistName().equals(
						playlistNames.get(i))) {
					skipRescan = true;
				}
			}
			// Album and artist picks are stored under these two names, not as playlists, so they
			// also count as picked lists that are not yet loaded.
			if (playbackSettings.getPlaylistName().equals("Album")
					|| playbackSettings.getPlaylistName().equals("Artists"))
				skipRescan = true;
		}

		if (skipRescan == false && GlobalClass.rescanNeeded == true) {
			loadSongsFromMediaStore();
			GlobalClass.rescanNeeded = false;
		}

	} // end of reloadSongsIfChanged

	/**
	 * Reacts to a shake only when no shake is cooling down, shaking was enabled in onResume and
	 * the user has it on in settings.
	 */
	@Override
	public void onShake(float strength) {
		boolean shakeOnInSettings = playbackSettings.getShakeCheck();

		if (!hasShaken && shakeEnabled && shakeOnInSettings) {
			// The user's threshold from settings; weaker shakes are ignored and do not start the
			// cooldown.
			int shakeThreshold = playbackSettings.getShakeValue();

			if (strength >= shakeThreshold) {

				// The cooldown is posted and the flag set before the track change, so further
				// shakes during the 1500 ms are dropped.
				uiHandler.postDelayed(shakeCooldownRunnable, 1500);
				hasShaken = true;
				if (PlayerManager.mediaPlayer.isPlaying()) {
					PlayerManager.pause();
				}
				Vibrator vib = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
				vib.vibrate(500);

				// Shuffle only applies with two or more songs. With 10 songs, max is 9 and
				// nextInt(10) gives an index from 0 to 9, which may equal the current one. Repeat
				// is reset to 0 because shuffle and repeat are kept exclusive.
				if (playbackSettings.getShuffle()
						&& ((GlobalClass) getApplication()).songs.size() > 1) {
					playbackSettings.setRepeat(0);
					if (((GlobalClass) getApplicationContext()).songs.size() > 1) {
						int min = 0;
						int max = ((GlobalClass) getApplicationContext()).songs
								.size() - 1;

						currentIndex = new Random().nextInt((max - min) + 1)
								+ min;
						playbackSettings.setSongIndex(currentIndex);
						PlayerManager.play(this, currentIndex, true);
						isPlaying = true;
					}
				} else {
					// This branch also runs when shuffle is on but the list has one song, and it
					// then turns shuffle off. The index moves to the next song and wraps: with 10
					// songs, index 9 goes back to 0, and with one song index 0 plays again.
					playbackSettings.setShuffle(false);
					if (currentIndex < (((GlobalClass) getApplication()).songs
							.size() - 1)) {
						currentIndex++;
						playbackSettings.setSongIndex(currentIndex);
						PlayerManager.play(this, currentIndex, true);
						isPlaying = true;
					} else {
						currentIndex = 0;
						playbackSettings.setSongIndex(currentIndex);
						PlayerManager.play(this, currentIndex, true);
						isPlaying = true;
					}

				}
				// Refreshes title, art and buttons for the new index and restarts the progress
				// updates.
				updateNowPlayingUi();
			}
		}
	} // end of onShake

	@Override
	public void onAccelerometerChanged(float x, float y, float z) {
	} // end of onAccelerometerChanged

	/**
	 * Called through PlaybackListener, registered with PlayerManager in onCreate, when the player
	 * itself changes track, so the screen follows tracks chosen without a button press.
	 */
	@Override
	public void onTrackChanged(int trackIndex, boolean isPlaying) {
		currentIndex = trackIndex;
		this.isPlaying = isPlaying;
		updateNowPlayingUi();
	} // end of onTrackChanged

	/**
	 * Reads the cover for an album id from the media store's album-art content URI; album id 42
	 * gives that URI with /42 appended. When no art file exists, openInputStream throws, the
	 * stream stays null and the placeholder image is shown.
	 */
	public void loadAlbumArt(long albumId) {
		Uri sArtworkUri = Uri
				.parse("content://media/external/audio/albumart");

		Uri albumArtUri = ContentUris.withAppendedId(sArtworkUri, albumId);
		ContentResolver res = getContentResolver();
		InputStream in = null;
		try {
			in = res.openInputStream(albumArtUri);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		if (in == null) {
			coverImageView.setImageResource(R.drawable.no_cover_art);
		} else {
			// The decoded bitmap is kept in coverBitmap and replaces the previous one on each
			// call.
			coverBitmap = BitmapFactory.decodeStream(in);
			coverImageView.setImageBitmap(coverBitmap);
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}

	} // end of loadAlbumArt

	/**
	 * Posted by onShake 1500 ms after a shake is accepted.
	 */
	final Runnable shakeCooldownRunnable = new ClearFlagTask(this);

	/**
	 * Scans every running service the system reports and matches by class name against MyService.
	 */
	public boolean isMusicServiceRunning() {
		ActivityManager manager = (ActivityManager) this
				.getSystemService(ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager
				.getRunningServices(Integer.MAX_VALUE)) {
			if (MyService.class.getName().equals(
					service.service.getClassName())) {
				return true;
			}
		}
		return false;
	} // end of isMusicServiceRunning method

	/**
	 * Keeps the listener and manager in fields so onDestroy can unregister with LISTEN_NONE;
	 * registration is skipped when the system returns no TelephonyManager.
	 */
	public void registerPhoneStateListener() {
		phoneListener = new PhoneCallListener(this);
		telephonyManager = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));
		if (telephonyManager != null) {
			telephonyManager.listen(phoneListener,
					PhoneStateListener.LISTEN_CALL_STATE);
		}
	}

	/**
	 * Needs the content view set first, as every lookup reads activity_main. It also creates
	 * uiHandler, which onShake needs for its cooldown.
	 */
	public void bindViews() {
		uiHandler = new Handler();

		// The overlay starts visible as a loading screen; updateNowPlayingUi hides it along with
		// the progress bar.
		invisibleView = (RelativeLayout) findViewById(R.id.invisible_view);
		invisibleView.setVisibility(View.VISIBLE);
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		btnPlay = (ImageButton) findViewById(R.id.btnPlay);
		btnRepeat = (ImageButton) findViewById(R.id.btnRepeat);
		btnShuffle = (ImageButton) findViewById(R.id.btnShuffle);
		btnNext = (ImageButton) findViewById(R.id.btnNext);
		btnPrevious = (ImageButton) findViewById(R.id.btnPrevious);
		songProgressBar = (SeekBar) findViewById(R.id.songProgressBar);
		songTitleView = (TextView) findViewById(R.id.songTitle);
		songArtistView = (TextView) findViewById(R.id.songArtist);
		coverImageView = (ImageView) findViewById(R.id.Cover_imageView);
		currentDurationLabel = (TextView) findViewById(R.id.songCurrentDurationLabel);
		totalDurationLabel = (TextView) findViewById(R.id.songTotalDurationLabel);

		// main activity menu controls
		slideMenuHeaderView = (TextView) findViewById(R.id.SlideMenu_Header_textView);
		tracksMenuView = (TextView) findViewById(R.id.Tracks_menu_textView);
		playlistsMenuView = (TextView) findViewById(R.id.Playlists_menu_textView);
		albumsMenuView = (TextView) findViewById(R.id.Albums_menu_textView);
		artistsMenuView = (TextView) findViewById(R.id.Artists_menu_textView);
		shareMenuView = (TextView) findViewById(R.id.Share_menu_textView);
		shakeMenuView = (TextView) findViewById(R.id.Shake_menu_textView);
		sleepMenuView = (TextView) findViewById(R.id.Sleep_menu_textView);
		feedbackMenuView = (TextView) findViewById(R.id.Feedback_menu_textView);
		exitMenuView = (TextView) findViewById(R.id.Exit_menu_textView);
		mainHeaderView = (TextView) findViewById(R.id.Main_Header_textView);
		indexesView = (TextView) findViewById(R.id.Indexes_textView);
		textView1 = (TextView) findViewById(R.id.textView1);
		textView2 = (TextView) findViewById(R.id.textView2);

		Typeface body_typeface = Typeface.createFromAsset(getAssets(),
				"helvetica.ttf");
		// apply custom font

		songArtistView.setTypeface(body_typeface);
		songTitleView.setTypeface(body_typeface);
		currentDurationLabel.setTypeface(body_typeface);
		totalDurationLabel.setTypeface(body_typeface);
		tracksMenuView.setTypeface(body_typeface);
		playlistsMenuView.setTypeface(body_typeface);
		albumsMenuView.setTypeface(body_typeface);
		artistsMenuView.setTypeface(body_typeface);
		shareMenuView.setTypeface(body_typeface);
		shakeMenuView.setTypeface(body_typeface);
		sleepMenuView.setTypeface(body_typeface);
		feedbackMenuView.setTypeface(body_typeface);
		exitMenuView.setTypeface(body_typeface);
		indexesView.setTypeface(body_typeface);
		textView1.setTypeface(body_typeface);
		textView2.setTypeface(body_typeface);

		Typeface header_typeface = Typeface.createFromAsset(getAssets(),
				"bira.ttf");
		mainHeaderView.setTypeface(header_typeface);
		slideMenuHeaderView.setTypeface(header_typeface);

		// Both gradient stops hold the same color, so the two headers are painted in one solid
		// color through the shader.
		Shader textShader = new LinearGradient(0, 0, 0, 120, new int[] {
				Color.parseColor("#29abe2"), Color.parseColor("#29abe2") },
				new float[] { 0, 1 }, Shader.TileMode.CLAMP);
		slideMenuHeaderView.getPaint().setShader(textShader);
		mainHeaderView.getPaint().setShader(textShader);
	} // end of bindViews

	/**
	 * Rebuilds both song lists from music rows in the media store, sorted by title, and writes
	 * each song into the app database as well.
	 */
	public void loadSongsFromMediaStore() {
		// Read before the lists are cleared, so it holds the size from the last scan and the
		// comparison below can detect a changed library.
		int currentSongArraySize = playbackSettings.getGlobalSongArraySize();
		((GlobalClass) getApplication()).songs.clear();
		((GlobalClass) getApplication()).librarySongs.clear();
		Cursor cursor = null;
		// Cursor indexes below follow this array: 0 title, 1 artist, 2 path, 3 display name, 4
		// duration, 5 album id, 6 album.
		String[] columns = { "title", "artist", "_data", "_display_name",
				"duration", "album_id", "album" };
		DatabaseHelper db = new DatabaseHelper(MainActivity.this);
		db.open();
		try {
			Uri uri = android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
			String selection = "is_music != 0";
			cursor = getBaseContext().getContentResolver().query(uri, columns,
					selection, null, "title COLLATE LOCALIZED ASC");
			if (cursor != null) {
				// With no rows, moveToFirst leaves the cursor after the last row and the loop body
				// never runs, leaving both lists empty.
				cursor.moveToFirst();
				while (!(cursor.isAfterLast())) {
					SongItem songItem = new SongItem();
					songItem.title = cursor.getString(0);
					songItem.artist = cursor.getString(1);
					songItem.path = cursor.getString(2);
					songItem.displayName = cursor.getString(3);
					songItem.duration = cursor.getString(4);
					songItem.albumIdNumber = cursor.getInt(5);
					// The album id is stored twice, as an int and as a string; updateNowPlayingUi
					// parses the string form to load the cover.
					songItem.albumId = cursor.getString(cursor
							.getColumnIndex("album_id"));
					songItem.album = cursor.getString(6);

					db.insertSong(songItem.title, songItem.artist, songItem.path, songItem.displayName,
							songItem.duration, songItem.albumId, songItem.album, songItem.albumArt);
					((GlobalClass) getApplication()).songs.add(songItem);
					((GlobalClass) getApplication()).librarySongs.add(songItem);
					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			Log.e("xxxxx", e.toString());
		} finally {
			db.close();
			if (cursor != null) {
				cursor.close();
			}
		}

		int newArraySize = ((GlobalClass) getApplication()).songs.size();

		if (currentIndex > (((GlobalClass) getApplication()).songs.size())) {
			currentIndex = 0;
			playbackSettings.setSongIndex(currentIndex);
		}

		// A changed library size resets playback to the first song. With 120 stored and 118 found,
		// the index becomes 0 and 118 is stored as the new size.
		if (currentSongArraySize != newArraySize) {
			currentIndex = 0;
			playbackSettings.setSongIndex(0);
			playbackSettings.setGlobalSongArraySize(newArraySize);

		}
	} // end of loadSongsFromMediaStore

	/**
	 * Reloads playlistNames from the p_name column of every playlist row; an empty table leaves
	 * the list empty.
	 */
	public void loadPlaylistNames() {
		playlistNames.clear();
		DatabaseHelper db = new DatabaseHelper(MainActivity.this);
		db.open();
		Cursor cursor = db.getPlaylists();

		if (cursor.moveToFirst()) {
			do {
				String name = cursor.getString(cursor
						.getColumnIndex("p_name"));
				playlistNames.add(name);

			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
	} // end of loadPlayListNames

	/**
	 * Runs PlaybackInitTask with this activity on each resume that finds nothing playing.
	 */
	public void startBackgroundLoad() {
		PlaybackInitTask task = new PlaybackInitTask(this);
		task.execute("s");

	} // end of startBackGroundLoad

	/**
	 * Reads the song at currentIndex, so the index must lie inside GlobalClass songs. Its albumId
	 * must hold a number, since Long.parseLong throws otherwise.
	 */
	public void updateNowPlayingUi() {
		if (playerReady) {
			scheduleProgressUpdate();
		}

		songTitleView.setText(((SongItem) ((GlobalClass) getApplication()).songs.get(
				currentIndex)).title);
		songArtistView.setText(((SongItem) ((GlobalClass) getApplication()).songs
				.get(currentIndex)).artist);
		loadAlbumArt(Long
				.parseLong(((SongItem) ((GlobalClass) getApplication()).songs.get(
						currentIndex)).albumId));

		if (!isPlaying) {
			btnPlay.setImageResource(R.drawable.btn_play_hover_file);
		} else {
			btnPlay.setImageResource(R.drawable.btn_pause_hover_file);
		}

		// Repeat 0 shows the plain icon, 1 the repeat-all icon and 2 the repeat-one icon. The
		// shuffle check runs afterwards, so when shuffle is on its icon wins and repeat is shown
		// as off.
		int repeatstate = playbackSettings.getRepeat();
		boolean shufflestate = playbackSettings.getShuffle();

		// check the current state
		if (playbackSettings.getRepeat() == 0) {
			btnRepeat.setImageResource(R.drawable.btn_repeat);

		} else if (playbackSettings.getRepeat() == 1) {
			btnRepeat.setImageResource(R.drawable.btn_repeat_focused);
			btnShuffle.setImageResource(R.drawable.btn_shuffle);

		} else if (playbackSettings.getRepeat() == 2) {
			btnRepeat.setImageResource(R.drawable.btn_repeat_1_focused);
			btnShuffle.setImageResource(R.drawable.btn_shuffle);

		}
		if (playbackSettings.getShuffle()) {
			btnShuffle.setImageResource(R.drawable.btn_shuffle_focused);
			btnRepeat.setImageResource(R.drawable.btn_repeat);

		}

		// Shows a one-based position; index 4 in a list of 20 shows as 5/20.
		indexesView.setText((currentIndex + 1) + "/"
				+ ((GlobalClass) getApplication()).songs.size());
		invisibleView.setVisibility(View.INVISIBLE);
		progressBar.setVisibility(View.INVISIBLE);
	} // end of updateNowPlayingUi

	/**
	 * Posted on handler by scheduleProgressUpdate and removed on pause and in onPause.
	 */
	private Runnable progressRunnable = new ProgressUpdater(this);

	/**
	 * Removes any pending run before posting, so at most one progress update is queued, and the
	 * first one runs 100 ms later.
	 */
	public void scheduleProgressUpdate() {
		handler.removeCallbacks(progressRunnable);
		handler.postDelayed(progressRunnable, 100);
	}

	/**
	 * Reacts to result code 100 from the tracks and playlist screens, whatever the request code,
	 * and plays the song whose title came back.
	 */
	@SuppressLint("NewApi")
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		if (resultCode == 100) {

			String r = intent.getExtras().getString("songTitle");

			// Every title match is played in turn, so with duplicate titles the last match ends up
			// current.
			for (int i = 0; i < ((GlobalClass) getApplication()).songs.size(); i++) {

				if (((SongItem) ((GlobalClass) getApplication()).songs.get(i)).title.equals(r)) {
					currentIndex = i;
					playbackSettings.setSongIndex(currentIndex);
					PlayerManager.play(this, currentIndex, true);
					isPlaying = true;
					updateNowPlayingUi();
				}
			}
		}

	} // end of on activity result

	/**
	 * Dispatches by the view's tag parsed as an integer. Tags 1 to 7 are player controls and 8 to
	 * 17 are menu entries; any other number does nothing.
	 */
	public void onClick(View v) {
		Integer tag = Integer.parseInt(v.getTag().toString());

		if (tag != null) {
			switch (tag) {
			case 1:
				launchingActivity = false;
				// Updates the icon and progress updates first, then toggles the player, so the
				// screen shows the state the toggle leads to.
				if (playerReady) {
					if (isPlaying) {
						handler.removeCallbacks(progressRunnable);
						btnPlay.setImageResource(R.drawable.btn_play_hover_file);
						isPlaying = false;
					} else {
						scheduleProgressUpdate();
						btnPlay.setImageResource(R.drawable.btn_pause_hover_file);
						isPlaying = true;
					}
					PlayerManager.togglePlayPause();
				}
				break;
			case 2:
				launchingActivity = false;
				if (playerReady) {
					invisibleView.setVisibility(View.VISIBLE);
					progressBar.setVisibility(View.VISIBLE);
					// Shuffle picks a random index only with more than one song; with a single
					// song nothing plays and only the screen is refreshed.
					if (playbackSettings.getShuffle()) {

						if (((GlobalClass) getApplicationContext()).songs
								.size() > 1) {
							int min = 0;
							int max = ((GlobalClass) getApplicationContext()).songs
									.size() - 1;

							currentIndex = new Random()
									.nextInt((max - min) + 1) + min;
							playbackSettings.setSongIndex(currentIndex);
							PlayerManager.play(this, currentIndex, true);
							isPlaying = true;
						}
					} else {
						// Without shuffle, next wraps from the last song to index 0.
						if (currentIndex < (((GlobalClass) getApplication()).songs
								.size() - 1)) {
							currentIndex++;
							playbackSettings.setSongIndex(currentIndex);
							PlayerManager.play(this, currentIndex, true);
							isPlaying = true;
						} else {
							currentIndex = 0;
							playbackSettings.setSongIndex(currentIndex);
							PlayerManager.play(this, currentIndex, true);
							isPlaying = true;
						}
					}
					updateNowPlayingUi();

				}

				break;
			case 3:
				launchingActivity = false;
				if (playerReady) {
					invisibleView.setVisibility(View.VISIBLE);
					progressBar.setVisibility(View.VISIBLE);
					if (playbackSettings.getShuffle()) {

						int min = 0;
						int max = ((GlobalClass) getApplicationContext()).songs
								.size() - 1;

						currentIndex = new Random().nextInt((max - min) + 1)
								+ min;
						playbackSettings.setSongIndex(currentIndex);
						PlayerManager.play(this, currentIndex, true);
						isPlaying = true;
					} else {
						// Without shuffle, previous wraps from index 0 to the last song.
						if (currentIndex > 0) {
							currentIndex--;
							playbackSettings.setSongIndex(currentIndex);
							PlayerManager.play(this, currentIndex, true);
							isPlaying = true;
						} else {
							currentIndex = (((GlobalClass) getApplication()).songs
									.size() - 1);
							playbackSettings.setSongIndex(currentIndex);
							PlayerManager.play(this, currentIndex, true);
							isPlaying = true;
						}
					}
					updateNowPlayingUi();
				}

				break;
			case 4:
				launchingActivity = false;

				// Skips forward by forwardMillis and clamps to the track end: at 58000 ms of
				// 60000, 63000 is too far, so it seeks to 60000.
				int cCurrentPosition = PlayerManager.mediaPlayer.getCurrentPosition();

				if ((cCurrentPosition + forwardMillis) <= PlayerManager.mediaPlayer.getDuration()) {
					PlayerManager.mediaPlayer.seekTo(cCurrentPosition + forwardMillis);
				} else {
					PlayerManager.mediaPlayer.seekTo(PlayerManager.mediaPlayer.getDuration());
				}
				break;
			case 5:
				launchingActivity = false;

				// Skips back by backwardMillis and clamps at 0: at 3000 ms the target of -2000
				// becomes 0.
				int newCurrentPosition = PlayerManager.mediaPlayer.getCurrentPosition();

				if ((newCurrentPosition - backwardMillis) >= 0) {
					PlayerManager.mediaPlayer.seekTo(newCurrentPosition - backwardMillis);
				} else {
					PlayerManager.mediaPlayer.seekTo(0);
				}

				break;
			case 6:
				launchingActivity = false;
				// Cycles repeat 0 to 1 to 2 and back to 0; any other stored value also returns to
				// 0. Shuffle is turned off in every branch.
				if (playbackSettings.getRepeat() == 0) {
					playbackSettings.setRepeat(1);
					playbackSettings.setShuffle(false);
					btnRepeat
							.setImageResource(R.drawable.btn_repeat_focused);

				} else if (playbackSettings.getRepeat() == 1) {
					playbackSettings.setRepeat(2);
					playbackSettings.setShuffle(false);
					btnRepeat
							.setImageResource(R.drawable.btn_repeat_1_focused);
				} else {
					playbackSettings.setRepeat(0);
					playbackSettings.setShuffle(false);
					btnRepeat.setImageResource(R.drawable.btn_repeat);
				}
				btnShuffle.setImageResource(R.drawable.btn_shuffle);
				break;
			case 7:
				launchingActivity = false;
				// Turning shuffle on resets repeat to 0, which keeps the two modes exclusive.
				if (playbackSettings.getShuffle()) {
					playbackSettings.setShuffle(false);
					btnShuffle.setImageResource(R.drawable.btn_shuffle);
				} else {
					playbackSettings.setRepeat(0);
					playbackSettings.setShuffle(true);
					btnShuffle
							.setImageResource(R.drawable.btn_shuffle_focused);
					btnRepeat.setImageResource(R.drawable.btn_repeat);
				}
				break;
			case 8:
				// Opened for result with code 100, so a picked song comes back through
				// onActivityResult.
				launchingActivity = true;
				Intent tracksIntent = new Intent(getApplicationContext(),
						TracksActivity.class);
				tracksIntent.putExtra("from", "MainActivity");
				startActivityForResult(tracksIntent, 100);
				slidingMenu.showContent();
				break;
			case 9:
				launchingActivity = true;
				Intent myIntent = new Intent(getApplicationContext(),
						PlaylistActivity.class);
				startActivityForResult(myIntent, 100);
				slidingMenu.showContent();
				break;

			case 10:
				slidingMenu.showContent();
				launchingActivity = false;
				// launchingActivity is false here, so the onPause caused by the chooser behaves as
				// leaving the app: if music plays, the service takes over and this activity
				// finishes.
				Intent shareIntent = new Intent(
						android.content.Intent.ACTION_SEND);
				shareIntent.setType("text/plain");
				// Add data to the intent, the receiving app will decide
				// what to do with it.
				shareIntent.putExtra(Intent.EXTRA_SUBJECT,
						"Music Player - Music Player");
				shareIntent
						.putExtra(
								Intent.EXTRA_TEXT,
								"I just found this amazing Music App \"Music Player - Music Player\""
										+ " - Download here: "
										+ "https://play.google.com/store/apps/details?id=com.pelnotra.mp3player2018");
				startActivity(Intent.createChooser(shareIntent, "Share via"));

				break;
			case 11:
				slidingMenu.toggle();
				break;
			case 12:
				launchingActivity = true;
				Intent albumsIntent = new Intent(getApplicationContext(),
						AlbumsActivity.class);
				startActivity(albumsIntent);
				slidingMenu.showContent();
				break;
			case 13:
				launchingActivity = true;
				Intent artistsIntent = new Intent(getApplicationContext(),
						ArtistActivity.class);
				startActivity(artistsIntent);
				slidingMenu.showContent();
				break;

			case 14:
				launchingActivity = true;
				// Pauses and stops the service before finishing; launchingActivity is set so the
				// following onPause does not start the service again.
				PlayerManager.pause();
				if (isMusicServiceRunning())
					stopService(serviceIntent);
				finish();
				break;
			case 15:
				launchingActivity = true;
				Intent shakeIntent = new Intent(getApplicationContext(),
						ShakeActivity.class);
				startActivity(shakeIntent);
				slidingMenu.showContent();
				break;
			case 16:
				launchingActivity = true;
				Intent sleepIntent = new Intent(getApplicationContext(),
						SleepActivity.class);
				startActivity(sleepIntent);
				slidingMenu.showContent();
				break;
			case 17:
				launchingActivity = true;
				Intent feedbackIntent = new Intent(getApplicationContext(),
						FeedbackActivity.class);
				startActivity(feedbackIntent);
				slidingMenu.showContent();
				break;
			default:
				break;

			}
		}
	} // end of onClick

	/**
	 * requestWindowFeature must come before setContentView, and the views must exist before
	 * bindViews. playbackSettings and adHelper are created here because onResume relies on both.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		instance = this;

		// A failure to create the database is only printed, and startup goes on.
		try {
			DatabaseHelper db = new DatabaseHelper(this);
			db.createDataBase();
			db.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// The menu is attached to this activity with layout slide_menu_customlist; entries there
		// call onClick with tags 8 to 17.
		slidingMenu = new SlidingMenu(this);
		slidingMenu.setMode(0);
		slidingMenu.setTouchModeAbove(0);
		slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		slidingMenu.setFadeDegree(0.5f);
		slidingMenu.attachToActivity(this, 1);
		slidingMenu.setMenu(R.layout.slide_menu_customlist);

		playbackSettings = new PreferenceStore(this);
		seekCalculator = new TimeUtils();

		bindViews();

		registerPhoneStateListener();

		initAdView();

		songProgressBar.setOnSeekBarChangeListener(this);
		// Makes this activity the target of onTrackChanged.
		PlayerManager.setPlaybackListener(this);
		// Built once and reused: onPause adds title and artist extras before starting the service,
		// and onResume and exit stop it with this intent.
		serviceIntent = new Intent(getApplicationContext(), MyService.class);
		serviceIntent.putExtra(MyService.startPlayExtra, true);

	} // end of OnCreate

	/**
	 * Releases the ad view, unregisters the call listener and stops shake detection if it is still
	 * running.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		adHelper.destroy();
		if (telephonyManager != null) {
			telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
		}
		if (ShakeDetector.isListening())
			ShakeDetector.stopListening();

	}

	/**
	 * Stops progress updates. If the user leaves with music playing and no screen of this app was
	 * launched, it passes title and artist to the service, starts it and finishes the activity.
	 */
	@Override
	protected void onPause() {
		super.onPause();

		adHelper.pause();
		handler.removeCallbacks(progressRunnable);
		if (PlayerManager.mediaPlayer != null) {
			if (!launchingActivity) {
				if (PlayerManager.mediaPlayer.isPlaying()) {
					serviceIntent.putExtra("sName",
							((SongItem) ((GlobalClass) getApplication()).songs.get(
									currentIndex)).title);
					serviceIntent.putExtra("sArtist",
							((SongItem) ((GlobalClass) getApplication()).songs.get(
									currentIndex)).artist);
					startService(serviceIntent);
					finish();
				}
			}
		}

	} // end of onPause

	/**
	 * Left empty: seeking is applied only when the user lets go of the bar.
	 */
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	}

	/**
	 * Clears launchingActivity and restores the saved index. If the player is already playing, the
	 * service is stopped because the screen takes over again; otherwise the loading overlay is
	 * shown and the background load starts.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		adHelper.resume();
		launchingActivity = false;
		currentIndex = playbackSettings.getSongIndex();
		if (ShakeDetector.isSupported(this)) {

			// Shake detection starts on each resume and stops in onStop and onDestroy.
			ShakeDetector.startListening(this);
		} else {

			Toast.makeText(this,
					"Oops! This Device does not Support this Functionality",
					Toast.LENGTH_SHORT).show();
		}

		if (PlayerManager.mediaPlayer != null) {
			if (PlayerManager.mediaPlayer.isPlaying()) {
				if (isMusicServiceRunning())
					stopService(serviceIntent);
				isPlaying = true;
				updateNowPlayingUi();
				shakeEnabled = true;
			} else {
				isPlaying = false;
				invisibleView.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.VISIBLE);
				startBackgroundLoad();
			}
		} else {
			isPlaying = false;
			invisibleView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.VISIBLE);
			startBackgroundLoad();
		}
	} // end of onResume

	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	/**
	 * Stops shake detection whenever the screen is hidden; onResume starts it again.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		if (ShakeDetector.isListening())
			ShakeDetector.stopListening();
	}

	/**
	 * Turns the bar's progress and the track duration into a target position through
	 * seekCalculator, and seeks only while playerReady is true.
	 */
	public void onStopTrackingTouch(SeekBar seekBar) {
		int cProgress = seekBar.getProgress();
		int cDuration = PlayerManager.mediaPlayer.getDuration();
		int currentPosition = seekCalculator.scalePercent(cProgress, cDuration);
		if (playerReady) {
			PlayerManager.mediaPlayer.seekTo(currentPosition);
		}
	}



} // end of MainActivity
