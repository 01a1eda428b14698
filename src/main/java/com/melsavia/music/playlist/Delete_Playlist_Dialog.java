package com.melsavia.music.playlist;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.melsavia.music.database.DatabaseHelper;
import com.pelnotra.mp3player2018.GlobalClass;
import com.pelnotra.mp3player2018.MyService;
import com.pelnotra.mp3player2018.PlayerManager;
import com.pelnotra.mp3player2018.PreferenceStore;
import com.pelnotra.mp3player2018.R;
import com.pelnotra.mp3player2018.SongItem;

/**
 * Confirmation dialog. With "from" equal to "playlist" it deletes the playlist; otherwise it
 * removes one song from it.
 */
public class Delete_Playlist_Dialog extends Activity {
	// Global Variables
	TextView headingTextView;
	TextView deleteTextView;
	TextView cancelTextView;
	TextView bodyTextView;
	Intent serviceIntent;
	public static Activity instance;
	String playlistName = "";
	int songIndex, playlistId;
	String fromScreen;
	String songName;
	int songId;
	PreferenceStore playbackPrefs;
	boolean leavingPage = false;
	// Method to Loads all components
	public void initViews() {
		headingTextView = (TextView) findViewById(R.id.NewPlaylist_Heading_textView);
		deleteTextView = (TextView) findViewById(R.id.Delete_textView);
		cancelTextView = (TextView) findViewById(R.id.Cancel_textView);
		bodyTextView = (TextView) findViewById(R.id.Body_textView);
	}
	// Method to Deletes given playlist
	public void deletePlaylist(int id) {
		DatabaseHelper databaseHelper = new DatabaseHelper(this);
		databaseHelper.open();
		int result = databaseHelper.deletePlaylist(id);
		// Only a result of exactly 1 counts as success. Any other count leaves the preferences
		// untouched.
		if (result == 1) {
			// Resets to "default" after any successful delete, whichever playlist was the current
			// one.
			if (!playbackPrefs.getPlaylistName().equals("default")){
				playbackPrefs.setPlaylistName("default"); // if playlist deleted and current playlist is not default, reset it to default
			}
		}
		databaseHelper.close();
	}
	// Method to remove any song from playlist
	public void removeSongFromPlaylist(int playlistId, String songName,
			int songId) {
		DatabaseHelper databaseHelper = new DatabaseHelper(this);
		databaseHelper.open();
		int result = databaseHelper.removeSongFromPlaylist(playlistId,
				songName, String.valueOf(songId));
		// The in-memory queue drops the entry at songIndex only when a row was removed and this
		// playlist is the one playing. songIndex must be within songs.
		if (result == 1) {
			if (playbackPrefs.getPlaylistName().equals(playlistName)){
				((GlobalClass) getApplication()).songs.remove(songIndex);
			}
		}
		databaseHelper.close();
	}
	//set Up the content on View
	public void setupContent() {
		// fromScreen comes from the "from" extra and must be non-null, or equals throws.
		if (fromScreen.equals("playlist")) {
			headingTextView.setText(playlistName); // sets the heading
			bodyTextView
			.setText("Are you sure you want to delete this playlist?");
			deleteTextView.setText("Delete");
		} else {
			headingTextView.setText(songName);
			bodyTextView
			.setText("Are you sure you want to remove this song from playlist?");
			deleteTextView.setText("Remove");
		}
		// Apply theme with BIRA FONT
		LinearGradient linearGrad = new LinearGradient(0, 0, 0, 120, new int[] {
				Color.parseColor("#29abe2"), Color.parseColor("#29abe2") }, new float[] { 0, 1 }, Shader.TileMode.CLAMP);
		headingTextView.getPaint().setShader(linearGrad);
		Typeface font2 = Typeface.createFromAsset(getAssets(), "helvetica.ttf");
		deleteTextView.setTypeface(font2);
		cancelTextView.setTypeface(font2);
		bodyTextView.setTypeface(font2);

		Typeface font = Typeface.createFromAsset(getAssets(), "bira.ttf");
		headingTextView.setTypeface(font);
	}
	@Override
	public void onBackPressed(){
		super.onBackPressed();
		leavingPage = true;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.delete_playlist_dialog);
		instance = this;
		playbackPrefs = new PreferenceStore(this);
		// Call initialize intent to MyService
		serviceIntent = new Intent(getApplicationContext(), MyService.class);
		serviceIntent.putExtra(MyService.startPlayExtra, true);

		playlistName = getIntent().getExtras().getString("pName");
		playlistId = getIntent().getExtras().getInt("pid");
		fromScreen = getIntent().getExtras().getString("from");
		songName = getIntent().getExtras().getString("songName");
		songId = getIntent().getExtras().getInt("ID");
		songIndex = getIntent().getExtras().getInt("songIndex");
		initViews();
		setupContent();
	}
	// overidding it to make service able to run indepently even after end of activity
	@Override
	protected void onPause() {
		super.onPause();
		if (PlayerManager.mediaPlayer != null) {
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
					finish();
				}
			}
		}
	}
	// method to close the activity when cancelled by user
	public void openCancel(View view) {
		// Set before finish, so the resulting onPause does not start the service.
		leavingPage = true;
		finish();
	}
	// method to close the activity when operation completed successfully by user
	public void openDelete(View view) {
		// Set first, so the onPause caused by finish below does not restart the service.
		leavingPage = true;
		if (fromScreen.equals("playlist")) {
			deletePlaylist(playlistId);
		} else {
			removeSongFromPlaylist(playlistId, songName, songId);
		}
		// These run whatever the delete result: the index goes back to 0, playback pauses, and the
		// service stops.
		playbackPrefs.setSongIndex(0);
		PlayerManager.pause();
		stopService(serviceIntent);
		finish();
	}
}
