package com.melsavia.music.playlist;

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
import android.widget.ListView;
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

import java.util.ArrayList;

/**
 * Lists saved playlists so the song at the "index" extra of GlobalClass.librarySongs can be added
 * to one. It shows an empty state when none exist.
 */
public class AddToPlaylist_Dialog extends Activity {
	// Global Variables
	ListView playlistListView;
	int playlistId;
	public static Activity instance;
	TextView addPlaylistTextView;
	int selectedIndex;
	int songIndex = 0;
	TextView noPlaylistTextView;
	View headerView;
	PlaylistNameAdapter adapter;
	String songTitle;
	String songArtist;
	String coverArtPath;
	String coverArt;
	String songDuration;
	String songDisplayName = "";
	String playlistName;
	Intent serviceIntent;
	/**
	 * playlistIds and playlistNames are filled in step, so index i in both refers to the same
	 * playlist row.
	 */
	ArrayList playlistIds = new ArrayList();
	ArrayList playlistNames = new ArrayList();
	boolean leavingPage = false;
	TextView headingTextView;
	String fromScreen = "";
	PreferenceStore playbackPrefs;
	// Initializing all the Global UI Variables
	public void initViews() {
		LinearGradient linearGrad = new LinearGradient(0, 0, 0, 120, new int[] {
				Color.parseColor("#29abe2"), Color.parseColor("#29abe2") }, new float[] { 0, 1 }, Shader.TileMode.CLAMP);
		headingTextView.getPaint().setShader(linearGrad);
		Typeface font2 = Typeface.createFromAsset(getAssets(), "helvetica.ttf");
		noPlaylistTextView.setTypeface(font2);
		addPlaylistTextView.setTypeface(font2);

		Typeface font = Typeface.createFromAsset(getAssets(), "bira.ttf");
		headingTextView.setTypeface(font);
	}
	// Method to add given song to playlist.
	public void addSongToPlaylist(int id) {
		// In title and artist, apostrophes become backticks, e.g. "Don't Stop" becomes "Don`t
		// Stop". The other fields are stored unchanged. songIndex must be within librarySongs, and
		// title and artist must be non-null.
		songTitle = ((SongItem) ((GlobalClass) getApplication()).librarySongs.get(songIndex)).title.replace("'", "`");
		songArtist = ((SongItem) ((GlobalClass) getApplication()).librarySongs.get(songIndex)).artist.replace("'", "`");
		coverArtPath = ((SongItem) ((GlobalClass) getApplication()).librarySongs.get(songIndex)).path;
		coverArt = ((SongItem) ((GlobalClass) getApplication()).librarySongs.get(songIndex)).albumId;
		songDuration = ((SongItem) ((GlobalClass) getApplication()).librarySongs.get(songIndex)).duration;
		songDisplayName = ((SongItem) ((GlobalClass) getApplication()).librarySongs.get(songIndex)).displayName;

		DatabaseHelper databaseHelper = new DatabaseHelper(this); // get the instance of database helper

		databaseHelper.open(); // open database
		boolean result = databaseHelper.addSongToPlaylist(id, songTitle, songArtist,
				coverArtPath, coverArt, songDuration, songDisplayName); // add the song to playlist by calling addtoplaylist method
		// On failure only a toast is shown; the database is still closed below.
		if (!result) {
			Toast.makeText(this, "Failed to add song", Toast.LENGTH_SHORT)
			.show(); // showing toast on False
		}
		databaseHelper.close(); // close the database
	}
	// This method loads the current playlists.
	public void loadPlaylists() {
		DatabaseHelper databaseHelper = new DatabaseHelper(this); // get instance of database helper
		databaseHelper.open();
		Cursor cursor = databaseHelper.getPlaylists();
		if (cursor.moveToFirst()) {
			do {
				playlistName = cursor.getString(cursor
						.getColumnIndex("p_name"));
				playlistId = cursor.getInt(cursor
						.getColumnIndex("pid"));
				playlistNames.add(playlistName);
				playlistIds.add(playlistId);
			} while (cursor.moveToNext());
		}

		cursor.close();
		databaseHelper.close();
		if (playlistNames.size() > 0) {
			noPlaylistTextView.setVisibility(View.GONE);
			addPlaylistTextView.setVisibility(View.GONE);
			headerView.setVisibility(View.GONE);
			playlistListView.setVisibility(View.VISIBLE);
		} else {
			noPlaylistTextView.setVisibility(View.VISIBLE);
			addPlaylistTextView.setVisibility(View.VISIBLE);
			headerView.setVisibility(View.VISIBLE);
			playlistListView.setVisibility(View.GONE);
		}
	}
	@Override
	public void onBackPressed(){
		super.onBackPressed();
		leavingPage = true;
	}
	// Main Method to create Activity in which all the Global variables are initialized
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.add_to_playlist_dialog);
		instance = this;
		playbackPrefs = new PreferenceStore(this);
		// Call initialize intent to MyService
		 serviceIntent = new Intent(getApplicationContext(), MyService.class);
		serviceIntent.putExtra(MyService.startPlayExtra, true);
		songIndex = getIntent().getExtras().getInt("index");
		// Must be supplied. onPause calls equals on it, so a missing "from" extra would throw
		// there.
		fromScreen = getIntent().getExtras().getString("from");
		headingTextView = (TextView) findViewById(R.id.Playlist_Heading_textView);
		headerView = findViewById(R.id.header_view123);
		playlistListView = (ListView) findViewById(R.id.playlist_list);
		noPlaylistTextView = (TextView) findViewById(R.id.no_playlist_textView);
		addPlaylistTextView = (TextView) findViewById(R.id.add_playlist_textView);
		// Runs after the findViewById calls above, because it toggles those views. It also runs
		// before the adapter is built, so the adapter sees the filled names.
		loadPlaylists();
		initViews();

		adapter = new PlaylistNameAdapter(AddToPlaylist_Dialog.this,
				playlistNames);
		playlistListView.setAdapter(adapter);
		playlistListView
		.setOnItemClickListener(new AddToPlaylistClickListener(
				AddToPlaylist_Dialog.this));
	}

	// Start the service when the app is paused while playing.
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
					// Unless opened from "tracksActivity", also closes four other screens through
					// their static references. Each of them must already exist.
					if (!fromScreen.equals("tracksActivity"))
					{
						MainActivity.instance.finish();
						PlaylistActivity.activity.finish();
						Playlist_DetailPage.activity.finish();
						Song_List_To_Add.activity.finish();
					}
					finish();
				}
			}
		}
	}
	/**
	 * Swaps this dialog for New_Playlist_Dialog. Because this one finishes, back from the new
	 * dialog does not return here.
	 */
	public void openActivity(View view){
		leavingPage = true; // the new dialog is in-app, so onPause hands nothing to the service
		Intent intent = new Intent(this, New_Playlist_Dialog.class);
		startActivity(intent); // opens new intent of new playlist creation page
		finish(); // close this view
	}
}
