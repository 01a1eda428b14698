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
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.melsavia.music.database.DatabaseHelper;
import com.pelnotra.mp3player2018.GlobalClass;
import com.pelnotra.mp3player2018.MainActivity;
import com.pelnotra.mp3player2018.MyService;
import com.pelnotra.mp3player2018.PlayerManager;
import com.pelnotra.mp3player2018.PreferenceStore;
import com.pelnotra.mp3player2018.R;
import com.pelnotra.mp3player2018.SongItem;

/**
 * Dialog that asks for a name and creates an empty playlist with it.
 */
public class New_Playlist_Dialog extends Activity {
	// Global Variables
	TextView headingTextView;
	TextView saveTextView;
	public static Activity instance;
	EditText nameEditText;
	TextView cancelTextView;
	String playlistName = "";
	PreferenceStore playbackPrefs;
	Intent serviceIntent;
	boolean leavingPage = false;

	//Initializing GLobal variables with components of views
	public void initViews() {
		headingTextView = (TextView) findViewById(R.id.NewPlaylist_Heading_textView);
		saveTextView = (TextView) findViewById(R.id.Save_textView);
		cancelTextView = (TextView) findViewById(R.id.Cancel_textView);
		nameEditText = (EditText) findViewById(R.id.NewPlaylist_editText);
		// Called from onCreate, after nameEditText is looked up, because showSoftInput needs the
		// field.
		showKeyboard(); // shows the on screen keyboard
	}
	//Creates a New Playlist by calling method createPlaylist() from database helper
	public boolean createPlaylist(String name) {
		// Returns false only when the name already exists. The helper's own createPlaylist result
		// is not checked.
		boolean result = false;
		DatabaseHelper databaseHelper = new DatabaseHelper(this);
		databaseHelper.open(); // open database
		boolean playlistExists = databaseHelper.playlistExists(name);
		if (playlistExists) {
			result = false; // if playlist already exists then do nothing
		} else {
			databaseHelper.createPlaylist(name); // otherwise create a new playlist
			result = true;
		}

		databaseHelper.close(); // close database
		return result;
	}

	// Custom designs
	public void applyStyle() {
		//linear gradient font color
		LinearGradient linearGrad = new LinearGradient(0, 0, 0, 120, new int[] {
				Color.parseColor("#29abe2"), Color.parseColor("#29abe2") }, new float[] { 0, 1 }, Shader.TileMode.CLAMP);
		//setting it to font on all views UI
		headingTextView.getPaint().setShader(linearGrad);
		Typeface font2 = Typeface.createFromAsset(getAssets(), "helvetica.ttf"); // Setting normal font
		saveTextView.setTypeface(font2);
		cancelTextView.setTypeface(font2);

		Typeface font = Typeface.createFromAsset(getAssets(), "bira.ttf"); // setting bira font
		headingTextView.setTypeface(font);
	}

	//show Keyboard on user to enter name of playlist
	public void showKeyboard() {
		InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		mgr.showSoftInput(nameEditText, 0);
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
		setContentView(R.layout.new_playlist_dialog);
		instance = this;
		playbackPrefs = new PreferenceStore(this); // creates instance of preference storage
		// Call initialize intent to MyService
		serviceIntent = new Intent(getApplicationContext(), MyService.class);
		serviceIntent.putExtra(MyService.startPlayExtra, true);

		initViews();
		applyStyle();
	}

	// overriding onPause to keep playing in the service after the activity ends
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
					// Also closes MainActivity, and PlaylistActivity when it was opened, through
					// their static references.
					MainActivity.instance.finish(); // finish all the public activities
					if (PlaylistActivity.activity != null) {
						PlaylistActivity.activity.finish();
					}
					finish();
				}
			}
		}
	}
	// close the activity when cancelled by user
	public void openCancel(View view) {
		leavingPage = true;
		finish();
	}
	// method to save the playlist when click on save button
	public void openSave(View view) {
		// Apostrophes become backticks before the empty and existence checks, e.g. "Mom's Mix" is
		// stored as "Mom`s Mix". Only an exactly empty name is rejected; spaces pass.
		playlistName = nameEditText.getText().toString().replace("'", "`");
		if (playlistName.equals("")) {
			Toast.makeText(this, "Enter name of playlist", Toast.LENGTH_SHORT)
			.show();
		} else {
			boolean result = createPlaylist(playlistName);
			if (result) {
				// Set before finish, so onPause skips the service hand-off.
				leavingPage = true;
				finish();
			} else {
				Toast.makeText(this, "Playlist already exists",
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
