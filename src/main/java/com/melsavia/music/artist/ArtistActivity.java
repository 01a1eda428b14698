package com.melsavia.music.artist;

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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ads.banner.AdManager;
import com.google.android.gms.ads.AdView;
import com.melsavia.music.database.DatabaseHelper;
import com.melsavia.music.albums.SongListAdapter;
import com.pelnotra.mp3player2018.GlobalClass;
import com.pelnotra.mp3player2018.MyService;
import com.pelnotra.mp3player2018.PlayerManager;
import com.pelnotra.mp3player2018.PreferenceStore;
import com.pelnotra.mp3player2018.R;
import com.pelnotra.mp3player2018.SongItem;

import java.util.ArrayList;

/**
 * Screen listing artists. The artist rows come from artistList, which loadArtistSongs fills with
 * one SongItem per song record.
 */
public class ArtistActivity extends Activity {
	// ALL the Global variables used in Artist Activity
	Intent serviceIntent;
	String searchText = "";
	ImageView searchButton;
	TextView headingTextView;
	TextView noArtistTextView;
	ProgressBar progressBar;
	EditText searchEditText;
	/**
	 * Set to true on back press or list-item click, so that the following onPause neither hands
	 * playback to MyService nor finishes this screen.
	 */
	boolean navigatingAway = false;
	ListView artistListView;
	PreferenceStore playbackPrefs;
	/**
	 * Static so ArtistItemClickListener can read it by clicked position. Entries are appended in
	 * cursor order, with only the artist field set.
	 */
	static ArrayList artistList = new ArrayList();
	/**
	 * Static handle that lets Artist_DetailPage and ArtistDetailItemClickListener finish this
	 * screen from elsewhere.
	 */
	public static Activity instance;
	Context context = ArtistActivity.this;
    AdManager adManager;
	SongListAdapter artistAdapter;

    // Action when on back button pressed, overridden to make navigatingAway true
    @Override
    public void onBackPressed(){
        super.onBackPressed();
        navigatingAway = true;
    }
    // Initialize the ad manager
    private void initAds() {
        AdView adView = findViewById(R.id.adView);

        // The banner starts hidden and is handed to AdManager along with the context.
        adView.setVisibility(View.GONE);
        adManager = new AdManager(context, adView);
    }
    // Method used to get the UI Components' object
    public void initViews(){
        artistListView = findViewById(R.id.Artist_listView);
        noArtistTextView = findViewById(R.id.no_artist_textView);
        headingTextView = findViewById(R.id.Artist_Heading_textView);
        progressBar = findViewById(R.id.progressBar122);
        searchEditText = findViewById(R.id.edit_search_artist);
        searchButton = findViewById(R.id.btn_search_artist);

        searchEditText.setVisibility(View.GONE); // Setting it Invisible
        searchButton.setVisibility(View.GONE); // setting it Invisible

        // Both stops use the same color, so the heading paints as one solid color over the
        // 120-pixel span. CLAMP keeps that color beyond it.
        LinearGradient linearGrad = new LinearGradient(0, 0, 0, 120, new int[] {
            Color.parseColor("#29abe2"), Color.parseColor("#29abe2") }, new float[] { 0, 1 }, Shader.TileMode.CLAMP);

        headingTextView.getPaint().setShader(linearGrad);

        // createFromAsset throws at runtime if the font file is absent from assets.
        Typeface font = Typeface.createFromAsset(getAssets(), "bira.ttf");
        headingTextView.setTypeface(font);

        Typeface font2 = Typeface.createFromAsset(getAssets(), "helvetica.ttf");
        noArtistTextView.setTypeface(font2);

        // Show the progress bar.
        progressBar.setVisibility(View.VISIBLE);
        // Run LoadArtistsTask in background
        loadArtists();
    }
    // Method to initiate the background task
    public void loadArtists(){
        // The task receives "s" as its only argument. The progress bar is already shown before
        // this call.
        new LoadArtistsTask(this).execute("s");// run in background
    }

    /**
     * Refills artistList with one SongItem per record from getAllSongs, setting only the artist. An
     * empty cursor leaves it empty. The database is closed afterwards either way.
     */
    public void loadArtistSongs(){
        artistList.clear();
        SongItem songItem;
        DatabaseHelper handler = new DatabaseHelper(this);//create instance of database handler
        handler.open(); // open the database
        Cursor cursor = handler.getAllSongs(); // fetch all records
        if (cursor.moveToFirst())
        {
            do {
                songItem = new SongItem();
                songItem.artist = cursor.getString(cursor
                        .getColumnIndex("song_artist"));

                artistList.add(songItem);// add them to artist list
            } while (cursor.moveToNext()); // read through all the records till end of database and store data in arraylist artistList
        }

        cursor.close();
        handler.close(); // close the database
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, which would otherwise make the title-feature request
        // throw.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.artist);
        instance = this;
        playbackPrefs = new PreferenceStore(this);
        // Call initialize intent to MyService
        serviceIntent = new Intent(getApplicationContext(), MyService.class);
        // Only the play flag is set here. onPause adds the current song's "sName" and "sArtist" to
        // this same intent.
        serviceIntent.putExtra(MyService.startPlayExtra, true);

        initViews();
        // Must run in onCreate, because onPause, onResume and onDestroy all dereference adManager.
        initAds(); // initializing the ad manager
        artistListView.setOnItemClickListener(new ArtistItemClickListener(ArtistActivity.this)); // setting Action on each item clicked in List
    }

    // method to destroy ad sources
    @Override
    protected void onDestroy() {
        super.onDestroy();
        adManager.destroy();
    }

    // Start the service with the current song when the app is paused while playing
    @Override
    protected void onPause() {
        super.onPause();
        adManager.pause();
        // Hands playback to MyService only when a player exists, it is playing, and the user is
        // not leaving via back or a click. The saved song index must lie within GlobalClass.songs,
        // or get throws.
        if (PlayerManager.mediaPlayer != null) {
            if (!navigatingAway)
            {
                if (PlayerManager.mediaPlayer.isPlaying()) {
                    serviceIntent.putExtra("sName",
                            ((SongItem) ((GlobalClass) getApplication()).songs.get(
                                    playbackPrefs.getSongIndex())).title);
                    serviceIntent.putExtra("sArtist",
                            ((SongItem) ((GlobalClass) getApplication()).songs.get(
                                    playbackPrefs.getSongIndex())).artist);
                    startService(serviceIntent); // start Service when application is paused
                    finish(); // finish this activity
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        adManager.resume();
        navigatingAway = false;
    }
}
