/*
 * Lists the music tracks. Every onResume, and every refresh click, passes a source tag ("first" or
 * "refresh") to a new TrackLoadTask and shows the progress bar. queryTracks refills
 * GlobalClass.librarySongs from the media store, and syncSongList copies that list into
 * GlobalClass.songs, the list the other screens index with the stored song position. Item clicks,
 * long clicks, search text and the search editor action are handled by listener classes that are
 * each given this activity. onPause hands a playing song to MyService unless back was pressed;
 * unlike the other screens, it does not finish MainActivity.
 */
package com.pelnotra.mp3player2018;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ads.banner.AdManager;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class TracksActivity extends Activity 
{
	ListView trackList;
	SongAdapter songAdapter;
	
	TextView headingText;
	EditText searchEdit;
	ProgressBar progressBar;
	TextView noTracksText;
	
	ImageView searchButton;
	PreferenceStore prefs;
	
	Context context = this;
	/**
	 * Toggled by onSearchClick: true shows the search field, false shows the heading.
	 */
	Boolean searchVisible = false;
	int selectedIndex = 0;
	/**
	 * Taken from the launching intent's "from" extra; the value "playlist" hides the search
	 * button.
	 */
	String fromSource = "";
	Intent serviceIntent;
	/**
	 * Reset on every resume; set by back so that onPause skips the hand-off.
	 */
	boolean backPressed = false;
	
	ArrayList allSongs = new ArrayList();
	public ArrayList songList = new ArrayList();
	/**
	 * Points at the latest instance. onDestroy clears it only when it still refers to this one, so
	 * destroying an older instance leaves a newer one's reference in place.
	 */
	public static Activity tracksActivity;
	AdManager adManager;
	private void setupAd() {
		AdView adview = (AdView) this.findViewById(R.id.adView);
		adview.setVisibility(View.GONE);
		adManager = new AdManager(context, adview);
	}

	/**
	 * Copies the just-loaded librarySongs into songs. The playback index from prefs refers to
	 * songs, so it is only valid against the list as it was when copied.
	 */
	public void syncSongList() {
		((GlobalClass) getApplication()).songs.clear();
		((GlobalClass) getApplication()).songs.addAll(((GlobalClass) getApplication()).librarySongs);
	}

	/**
	 * Each call creates a fresh TrackLoadTask and passes it the source tag.
	 */
	public void loadTracks(String from) {
		new TrackLoadTask(this).execute(from);
	}

	/**
	 * Refills GlobalClass.librarySongs with every media-store row flagged as music, sorted by title
	 * using the locale's collation.
	 */
	public void queryTracks()
	{
		((GlobalClass) getApplication()).librarySongs.clear();

		// The list is cleared first, so repeated calls do not duplicate rows. Any exception is
		// logged, and whatever rows were already added are kept.
		Uri _uri;

		// column index variables
		String[] proj = {MediaStore.Audio.AudioColumns.TITLE, 
						 MediaStore.Audio.AudioColumns.ARTIST, 
						 MediaStore.Audio.AudioColumns.DATA, 
						 MediaStore.Audio.AudioColumns.DISPLAY_NAME, 
						 MediaStore.Audio.AudioColumns.DURATION, 
						 MediaStore.Audio.Media.ALBUM_ID};
		
		Cursor _cursor = null;
		
		try
		{
			_uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
			// Only rows with IS_MUSIC other than zero are returned, ordered by title using the
			// locale's collation.
			_cursor = this.getBaseContext().getContentResolver().query(_uri, proj, MediaStore.Audio.Media.IS_MUSIC + " != 0", null, android.provider.MediaStore.Audio.Media.TITLE + " COLLATE LOCALIZED ASC");
			// On an empty cursor, moveToFirst leaves it after the last row, so the loop does not
			// run and librarySongs stays empty.
			if(_cursor != null)
			{
				_cursor.moveToFirst();

				String _title;
				String _artist;
				String _filePath;
				String _displayName;
				String _trackDuration;
				String _albumId;
	
				int _titleColumn;
				int _artistColumn;
				int _filePathColumn;
				int _displayNameColumn;
				int _durationColumn;
				int _albumIdColumn;
	
				// All six columns are in the projection, so none of these lookups returns -1.
				_titleColumn = _cursor.getColumnIndex(MediaStore.Audio.AudioColumns.TITLE);
				_artistColumn = _cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ARTIST);
				_filePathColumn = _cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DATA);
				_displayNameColumn = _cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DISPLAY_NAME);
				_durationColumn = _cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DURATION);
				_albumIdColumn= _cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID);
				

				// add songs to list
				while (_cursor.isAfterLast() == false)
				{
					// cover is left unset here, so SongAdapter shows its default icon for these
					// items.
					SongItem _song = new SongItem();
	
					_title = _cursor.getString(_titleColumn);
					_artist = _cursor.getString(_artistColumn);
					_filePath = _cursor.getString(_filePathColumn);
					_displayName = _cursor.getString(_displayNameColumn);
					_trackDuration = _cursor.getString(_durationColumn);
					
					
					// The album id is read as text. MyService later parses it with Long.parseLong
					// to build the cover URI.
					_albumId = _cursor.getString(_albumIdColumn);
					
					
	
					_song.title = _title;
					_song.artist = _artist;
					_song.path = _filePath;
					_song.displayName = _displayName;
					_song.duration = _trackDuration;
					_song.albumId = _albumId;
					
	
					((GlobalClass) getApplication()).librarySongs.add(_song);
	
					_cursor.moveToNext();
				}
			}
		}
		catch(Exception e)
		{
			Log.e("xxxxx", e.toString());
		}
		finally
		{
			if(_cursor != null)
			{
				// Closed in finally, so the cursor is released on both success and exception.
				_cursor.close();				
			}
		}
	}

	public void showKeyboard()
	{
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Flag 0 requests the soft keyboard with no extra flags.
		imm.showSoftInput(searchEdit, 0);
	}
	
	public void hideKeyboard()
	{
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);

		imm.hideSoftInputFromWindow (searchEdit.getWindowToken(), 0);
	}
	
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		backPressed = true;
	}
	
	/**
	 * The refresh button runs the same load as onResume, with the "refresh" tag.
	 */
	public void onClick(View source) 
	{
		loadTracks("refresh");
		progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tracks);
		
		tracksActivity = this;
		
		headingText = (TextView) findViewById(R.id.Track_Heading_textView);
		trackList = (ListView) findViewById(R.id.track_list);
		searchEdit = (EditText) findViewById(R.id.edit_search);
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		searchButton = (ImageView)findViewById(R.id.btn_search);
		noTracksText = (TextView)findViewById(R.id.no_tracks_textView);
		
		prefs = new PreferenceStore(this);
		
		serviceIntent = new Intent(getApplicationContext(),MyService.class);
		serviceIntent.putExtra(MyService.startPlayExtra, true);
		
		// The launching intent must carry a non-null "from" string extra. Without extras,
		// getExtras returns null and this line throws NullPointerException; a missing key makes
		// equals throw below.
		fromSource = getIntent().getExtras().getString("from");
		
		
		if(fromSource.equals("playlist"))
			searchButton.setVisibility(View.INVISIBLE);
		
		Typeface bira = Typeface.createFromAsset(getAssets(), "bira.ttf");
		headingText.setTypeface(bira);
		
		LinearGradient linearGradient = new LinearGradient(0, 0, 0, 120,
				new int[] { Color.parseColor("#29abe2"),
						Color.parseColor("#29abe2") }, new float[] { 0, 1 },
				Shader.TileMode.CLAMP);
		headingText.getPaint().setShader(linearGradient);
		
		Typeface helvetica = Typeface.createFromAsset(getAssets(), "helvetica.ttf");
		noTracksText.setTypeface(helvetica);
		
		setupAd();
		
		trackList.setOnItemClickListener(new TrackClickListener(this));
		trackList.setOnItemLongClickListener(new TrackLongClickListener(this));
		searchEdit.addTextChangedListener(new SearchTextWatcher(this));
		searchEdit.setOnEditorActionListener(new SearchActionListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		adManager.destroy();
		// adManager was created in onCreate's setupAd.
		if (tracksActivity == this) {
			tracksActivity = null;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		adManager.pause();
		// Hands off only when a song is playing and back was not pressed. Title and artist come
		// from songs at the stored index.
		if (PlayerManager.mediaPlayer != null && !backPressed && PlayerManager.mediaPlayer.isPlaying()) 
		{
			serviceIntent.putExtra("sName",
					((SongItem) ((GlobalClass) getApplication()).songs.get(prefs.getSongIndex())).title);
			serviceIntent.putExtra("sArtist",
					((SongItem) ((GlobalClass) getApplication()).songs.get(prefs.getSongIndex())).artist);
			startService(serviceIntent);
			this.finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		adManager.resume();
		// Cleared so that a later pause can hand off again; the track list is reloaded on every
		// resume.
		backPressed = false;

		loadTracks("first");
		progressBar.setVisibility(View.VISIBLE);
	}

	/**
	 * Closing the search clears its text and hides the keyboard, and opening it focuses the field
	 * and shows the keyboard. Clearing the text triggers the SearchTextWatcher.
	 */
	public void onSearchClick(View v) 
	{
		if(searchVisible)
		{
			headingText.setVisibility(View.VISIBLE);
			searchEdit.setVisibility(View.INVISIBLE);
			
			searchEdit.setText("");
			hideKeyboard();
			searchVisible = false;
		}
		else
		{
			headingText.setVisibility(View.INVISIBLE);
			searchEdit.setVisibility(View.VISIBLE);
			
			searchEdit.requestFocus();
			showKeyboard();
			searchVisible = true;
		}
	}

}
