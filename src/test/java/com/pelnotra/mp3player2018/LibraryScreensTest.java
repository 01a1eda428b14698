/*
 * These Robolectric tests cover the Tracks, Albums and Artists screens. Songs are added to the
 * faked media store, the main screen scans them, and each test opens a screen from the slide menu.
 * It then checks the rows the adapters build and taps a song to see which file the player plays
 * and what index the main screen shows. The next helper plays the system's part: it starts the
 * intent a screen asked for and pauses the screen that asked.
 */
package com.pelnotra.mp3player2018;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Tracks, Albums and Artists, started from the main screen's slide menu. */
public class LibraryScreensTest extends AppTestBase {

    /**
     * Shared by the helpers; each test sets it anew through library or startMainScreen.
     */
    static ActivityController<MainActivity> main;
    static String alpha, delta, gamma;

    static void library() throws Exception {
        // Added out of order, the four songs sort by title as Alpha, Beta, Delta, Gamma. Ann has
        // Alpha and Beta on Xray, and Bo has Delta and Gamma on Yellow.
        delta = MediaStoreSongs.add("Delta", "Bo", "Yellow", 2, 60000);
        alpha = MediaStoreSongs.add("Alpha", "Ann", "Xray", 1, 60000);
        gamma = MediaStoreSongs.add("Gamma", "Bo", "Yellow", 2, 60000);
        MediaStoreSongs.add("Beta", "Ann", "Xray", 1, 60000);
        startMainScreen();
    }

    static void startMainScreen() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        waitForBackground();
    }

    /** Starts the screen that `from` asked for, as the system would, pausing `from`. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> ActivityController<T> next(ActivityController<?> from) throws Exception {
        Intent intent = shadowOf(from.get()).getNextStartedActivity();
        // Only a screen still running is paused; one that finished itself when starting the next
        // is left as it is.
        if (!from.get().isFinishing()) {
            from.pause();
        }
        // The class comes from the intent's component, so the caller picks T by the type it
        // assigns the result to.
        ActivityController<T> c = Robolectric.buildActivity(
                (Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup();
        waitForBackground();
        return c;
    }

    /** Clicks a slide-menu entry of the main screen and starts the screen it asks for. */
    static <T extends Activity> ActivityController<T> menu(int id) throws Exception {
        main.get().findViewById(id).performClick();
        return next(main);
    }

    static String row(AdapterView<?> list, int pos, int id) {
        // Builds a fresh row with no recycled view, so the text comes from the adapter's data at
        // that position.
        View v = list.getAdapter().getView(pos, null, list);
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static void tap(AdapterView<?> list, int pos) throws Exception {
        // The item click may start background work, which is let finish before the caller checks
        // anything.
        list.performItemClick(null, pos, pos);
        waitForBackground();
    }

    static void assertPlaying(String path) {
        assertTrue(PlayerManager.mediaPlayer.isPlaying());
        // Compares the path in the form the shadow player stores it, so this checks which file was
        // handed to the player.
        assertEquals(DataSource.toDataSource(path), shadowOf(PlayerManager.mediaPlayer).getDataSource());
    }

    static int cover(View image) {
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void tracksListSearchRefreshAndPlayTheTappedSong() throws Exception {
        library();
        ActivityController<TracksActivity> c = menu(R.id.Tracks_menu_textView);
        TracksActivity tracks = c.get();
        // Four songs at first; after Echo is added to the media store and Refresh is pressed,
        // five.
        assertEquals(4, tracks.trackList.getAdapter().getCount());
        assertEquals("Alpha", row(tracks.trackList, 0, R.id.TitleTextView));
        String echo = MediaStoreSongs.add("Echo", "Cy", "Zulu", 3, 60000);
        tracks.findViewById(R.id.btn_refresh).performClick();
        waitForBackground();
        assertEquals("Refresh Complete", ShadowToast.getTextOfLatestToast());
        assertEquals(5, tracks.trackList.getAdapter().getCount());

        tracks.findViewById(R.id.btn_search).performClick();
        EditText search = (EditText) tracks.findViewById(R.id.edit_search);
        assertEquals(View.VISIBLE, search.getVisibility());
        // Of Alpha, Beta, Delta, Echo and Gamma, only Gamma contains mm.
        search.setText("mm");
        assertEquals(1, tracks.trackList.getAdapter().getCount());
        assertEquals("Gamma", row(tracks.trackList, 0, R.id.TitleTextView));
        // A long-press in the filtered list names that song to the add-to-playlist dialog.
        tracks.trackList.getOnItemLongClickListener().onItemLongClick(tracks.trackList, null, 0, 0);
        Intent dialog = shadowOf(tracks).getNextStartedActivity();
        assertEquals("com.melsavia.music.playlist.AddToPlaylist_Dialog", dialog.getComponent().getClassName());
        // The dialog's index is looked up in the full librarySongs list and still names Gamma,
        // though Gamma is row 0 of the filtered list.
        assertEquals("Gamma", ((SongItem) ((GlobalClass) tracks.getApplication()).librarySongs.get(dialog.getIntExtra("index", -1))).title);
        // Back from the dialog the list reloads off the UI thread while the filtered list lays out.
        PausedExecutorService background = new PausedExecutorService();
        // Holding the background executor lets runAll finish the reload's worker part while the
        // main looper stays idle. The layout below therefore runs before the reload's result is
        // posted back.
        ShadowPausedAsyncTask.overrideExecutor(background);
        c.pause().resume();
        background.runAll();
        tracks.trackList.layout(0, 0, tracks.trackList.getWidth(), tracks.trackList.getHeight() + 1);
        ShadowPausedAsyncTask.overrideExecutor(null);
        waitForBackground();
        // Once the reload is shown, the list has all five songs again, though the search text is
        // still mm.
        assertEquals(5, tracks.trackList.getAdapter().getCount());
        search.setText("");
        // Searching with an empty field only shows a toast asking for a song name.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("Enter a Song name", ShadowToast.getTextOfLatestToast());

        // Sorted, the songs are Alpha, Beta, Delta, Echo, Gamma, so row 3 is Echo. Tracks' result
        // is passed to main with receiveResult, and main then shows Echo as 4/5.
        tap(tracks.trackList, 3);
        assertTrue(tracks.isFinishing());
        shadowOf(main.get()).receiveResult(c.getIntent(), shadowOf(tracks).getResultCode(), shadowOf(tracks).getResultIntent());
        main.resume();
        waitForBackground();
        assertEquals("Echo", text(main.get(), R.id.songTitle));
        assertEquals("4/5", text(main.get(), R.id.Indexes_textView));
        assertPlaying(echo);
    }

    @Test
    public void artistsPageAndPlayTheArtistFromTheTappedSong() throws Exception {
        library();
        ActivityController<?> artists = menu(R.id.Artists_menu_textView);
        AdapterView<?> list = (AdapterView<?>) artists.get().findViewById(R.id.Artist_listView);
        // Two artists, Ann then Bo. A second visit after Back must list two again, not the artists
        // twice over.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Bo", row(list, 1, R.id.TitleTextView));
        artists.get().onBackPressed();
        main.resume();
        artists = menu(R.id.Artists_menu_textView);
        list = (AdapterView<?>) artists.get().findViewById(R.id.Artist_listView);
        assertEquals(2, list.getAdapter().getCount());
        // Tapping Bo opens his page with Delta and Gamma; Gamma, in row 1, gets the placeholder
        // cover.
        tap(list, 1);
        ActivityController<?> page = next(artists);
        AdapterView<?> songs = (AdapterView<?>) page.get().findViewById(R.id.playlist_list);
        assertEquals(2, songs.getAdapter().getCount());
        View r = songs.getAdapter().getView(1, null, songs);
        assertEquals("Gamma", ((TextView) r.findViewById(R.id.TitleTextView)).getText().toString());
        assertEquals(R.drawable.no_cover_art, cover(r.findViewById(R.id.Cover_Image)));
        // Tapping the song finishes main and Artists and asks for a new main screen. That screen
        // plays Gamma as 2 of Bo's 2 songs.
        tap(songs, 1);
        assertTrue(main.get().isFinishing());
        assertTrue(artists.get().isFinishing());
        MainActivity fresh = LibraryScreensTest.<MainActivity>next(page).get();
        assertEquals("Gamma", text(fresh, R.id.songTitle));
        assertEquals("Bo", text(fresh, R.id.songArtist));
        assertEquals("2/2", text(fresh, R.id.Indexes_textView));
        assertEquals(R.drawable.no_cover_art, cover(fresh.findViewById(R.id.Cover_imageView)));
        assertPlaying(gamma);
    }

    @Test
    public void emptyLibraryShowsNoAlbumsAndNoArtists() throws Exception {
        // With no songs added, both screens show their empty message and hide their list.
        startMainScreen();
        int[][] screens = { { R.id.Albums_menu_textView, R.id.no_albums_textView, R.id.album_gridView },
                { R.id.Artists_menu_textView, R.id.no_artist_textView, R.id.Artist_listView } };
        for (int[] ids : screens) {
            Activity screen = menu(ids[0]).get();
            assertEquals(View.VISIBLE, screen.findViewById(ids[1]).getVisibility());
            assertEquals(View.GONE, screen.findViewById(ids[2]).getVisibility());
            screen.onBackPressed();
            main.resume();
        }
    }

    @Test
    public void anAlbumPageWithoutSongsOpens() throws Exception {
        // A song with a null album still gives one grid cell. Its page reads "0 Track", singular,
        // and hides the progress bar.
        MediaStoreSongs.add("Alpha", "Ann", null, 1, 60000);
        startMainScreen();
        ActivityController<?> albums = menu(R.id.Albums_menu_textView);
        tap((GridView) albums.get().findViewById(R.id.album_gridView), 0);
        Activity page = next(albums).get();
        assertEquals("0 Track", text(page, R.id.Track_Count_textView));
        assertEquals(View.GONE, page.findViewById(R.id.progressBar1).getVisibility());
    }

    @Test
    public void albumsGridPageAndPlayTheAlbumFromTheTappedSong() throws Exception {
        library();
        ActivityController<?> albums = menu(R.id.Albums_menu_textView);
        GridView grid = (GridView) albums.get().findViewById(R.id.album_gridView);
        // Albums sort as Xray then Yellow, so Yellow is cell 1.
        assertEquals(2, grid.getAdapter().getCount());
        View cell = grid.getAdapter().getView(1, null, grid);
        assertEquals("Yellow", ((TextView) cell.findViewById(R.id.album_name_textView)).getText().toString());
        assertEquals(R.drawable.no_cover_art, cover(cell.findViewById(R.id.album_cover_imageView)));
        tap(grid, 1);
        ActivityController<?> page = next(albums);
        Activity p = page.get();
        assertEquals("Yellow", text(p, R.id.Album_Title_textView));
        assertEquals("Bo", text(p, R.id.Artist_Name_textView));
        assertEquals("2 Tracks", text(p, R.id.Track_Count_textView));
        assertEquals(R.drawable.no_cover_art, cover(p.findViewById(R.id.Cover_ImageView_Albums)));
        AdapterView<?> songs = (AdapterView<?>) p.findViewById(R.id.Album_songs_listView);
        assertEquals("Gamma", row(songs, 1, R.id.TitleTextView));
        // Yellow's songs sort as Delta then Gamma; row 0 plays Delta as 1/2.
        tap(songs, 0);
        assertTrue(p.isFinishing());
        assertTrue(albums.get().isFinishing());
        main.resume();
        waitForBackground();
        assertEquals("Delta", text(main.get(), R.id.songTitle));
        assertEquals("Bo", text(main.get(), R.id.songArtist));
        assertEquals("1/2", text(main.get(), R.id.Indexes_textView));
        assertEquals(R.drawable.no_cover_art, cover(main.get().findViewById(R.id.Cover_imageView)));
        assertPlaying(delta);

        // Paused, it stays paused after a second visit, which lists each album once; a track picked
        // in Tracks then plays from the whole library.
        main.get().findViewById(R.id.btnPlay).performClick();
        // btnPlay first paused Delta. The second Albums visit still lists two albums, and coming
        // back leaves playback paused.
        albums = menu(R.id.Albums_menu_textView);
        assertEquals(2, ((GridView) albums.get().findViewById(R.id.album_gridView)).getAdapter().getCount());
        albums.get().onBackPressed();
        main.resume();
        waitForBackground();
        assertFalse(PlayerManager.mediaPlayer.isPlaying());
        ActivityController<TracksActivity> c = menu(R.id.Tracks_menu_textView);
        // Row 0 of Tracks is Alpha, played as 1 of the 4 library songs rather than as part of the
        // Yellow album.
        tap(c.get().trackList, 0);
        shadowOf(main.get()).receiveResult(c.getIntent(), shadowOf(c.get()).getResultCode(), shadowOf(c.get()).getResultIntent());
        main.resume();
        waitForBackground();
        assertEquals("Alpha", text(main.get(), R.id.songTitle));
        assertEquals("1/4", text(main.get(), R.id.Indexes_textView));
        assertPlaying(alpha);
    }
}
