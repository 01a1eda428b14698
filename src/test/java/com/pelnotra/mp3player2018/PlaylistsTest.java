/*
 * Exercises the playlist screens through the static helpers and the shared main controller of
 * LibraryScreensTest, and checks DatabaseHelper directly. Each test first calls threeSongs, which
 * fills the media store and opens the main screen. A screen started by another is reached with
 * next on the controller that started it. A screen whose dialog has finished is resumed before its
 * list is read, and waitForBackground runs before rows are counted after a change.
 */
package com.pelnotra.mp3player2018;

import static com.pelnotra.mp3player2018.LibraryScreensTest.assertPlaying;
import static com.pelnotra.mp3player2018.LibraryScreensTest.cover;
import static com.pelnotra.mp3player2018.LibraryScreensTest.main;
import static com.pelnotra.mp3player2018.LibraryScreensTest.menu;
import static com.pelnotra.mp3player2018.LibraryScreensTest.next;
import static com.pelnotra.mp3player2018.LibraryScreensTest.row;
import static com.pelnotra.mp3player2018.LibraryScreensTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.melsavia.music.database.DatabaseHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Playlists, a playlist's page and the add-to-playlist dialog, and the database under them. */
public class PlaylistsTest extends AppTestBase {

    /**
     * Media-store file path of Beta, later passed to assertPlaying.
     */
    String beta;

    void threeSongs() throws Exception {
        // Added out of title order. Alpha and Beta share artist Ann and album Xray with album id
        // 1, so one album holds two songs.
        MediaStoreSongs.add("Gamma", "Bo", "Yellow", 2, 60000);
        MediaStoreSongs.add("Alpha", "Ann", "Xray", 1, 60000);
        beta = MediaStoreSongs.add("Beta", "Ann", "Xray", 1, 60000);
        LibraryScreensTest.startMainScreen();
    }

    /**
     * Each call opens a new helper on the application context; nothing here closes it.
     */
    static DatabaseHelper db() {
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        db.open();
        return db;
    }

    static AdapterView<?> list(ActivityController<?> c, int id) {
        return (AdapterView<?>) c.get().findViewById(id);
    }

    static void click(ActivityController<?> c, int id) {
        c.get().findViewById(id).performClick();
    }

    /**
     * Calls the long-click listener directly with no row view, using the position as the row id.
     */
    static void longPress(AdapterView<?> list, int pos) {
        list.getOnItemLongClickListener().onItemLongClick(list, null, pos, pos);
    }

    static int visibility(ActivityController<?> c, int id) {
        return c.get().findViewById(id).getVisibility();
    }

    /**
     * Types the name and taps Save; the dialog then either shows a toast or finishes.
     */
    static void save(ActivityController<?> dialog, String name) {
        ((EditText) dialog.get().findViewById(R.id.NewPlaylist_editText)).setText(name);
        click(dialog, R.id.Save_textView);
    }

    @Test
    public void playlistsCreateListAndDelete() throws Exception {
        threeSongs();
        ActivityController<?> lists = menu(R.id.Playlists_menu_textView);
        assertEquals(View.VISIBLE, visibility(lists, R.id.no_playlist_textView));
        click(lists, R.id.add_imageView);
        ActivityController<?> dialog = next(lists);
        // An empty name is refused with a toast.
        save(dialog, "");
        assertEquals("Enter name of playlist", ShadowToast.getTextOfLatestToast());
        save(dialog, "Mix");
        assertTrue(dialog.get().isFinishing());
        // Resumed as on returning from the dialog, before the list is read.
        lists.resume();
        AdapterView<?> names = list(lists, R.id.playlist_list);
        assertEquals(1, names.getAdapter().getCount());
        assertEquals("Mix", row(names, 0, R.id.TitleTextView));
        assertEquals(View.GONE, visibility(lists, R.id.no_playlist_textView));

        click(lists, R.id.add_imageView);
        dialog = next(lists);
        // A duplicate name shows a toast and keeps the dialog open; Cancel closes it.
        save(dialog, "Mix");
        assertEquals("Playlist already exists", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.get().isFinishing());
        click(dialog, R.id.Cancel_textView);
        lists.resume();

        // Marks Mix as the playing list, so deleting it resets the saved name to default.
        new PreferenceStore(main.get()).setPlaylistName("Mix");
        longPress(names, 0);
        ActivityController<?> delete = next(lists);
        click(delete, R.id.Delete_textView);
        assertTrue(delete.get().isFinishing());
        lists.resume();
        assertEquals(0, names.getAdapter().getCount());
        assertEquals(View.VISIBLE, visibility(lists, R.id.no_playlist_textView));
        assertEquals("default", new PreferenceStore(main.get()).getPlaylistName());
    }

    @Test
    public void playlistPageAddsRemovesAndPlaysSongs() throws Exception {
        threeSongs();
        // The playlist is created straight in the database, so the list screen shows one row to
        // open.
        db().createPlaylist("Mix");
        ActivityController<?> lists = menu(R.id.Playlists_menu_textView);
        tap(list(lists, R.id.playlist_list), 0);
        ActivityController<?> page = next(lists);
        assertEquals(View.VISIBLE, visibility(page, R.id.no_playlist_textView));
        assertEquals(page.get().getString(R.string.noplaylist_Songs_Msg), text(page.get(), R.id.no_playlist_textView));

        click(page, R.id.add_imageView);
        ActivityController<?> picker = next(page);
        // Picker rows follow title order, so positions 2, 0, 1 add Gamma, Alpha, Beta. The page
        // then shows Gamma first, so it keeps the order in which songs were added.
        for (int pos : new int[] { 2, 0, 1 }) {
            tap(list(picker, R.id.track_list), pos);
            ActivityController<?> choose = next(picker);
            tap(list(choose, R.id.playlist_list), 0);
            assertTrue(choose.get().isFinishing());
            picker.resume();
        }
        picker.get().onBackPressed();
        page.resume();
        waitForBackground();
        AdapterView<?> songs = list(page, R.id.playlist_list);
        assertEquals(3, songs.getAdapter().getCount());
        assertEquals("Gamma", row(songs, 0, R.id.Song_TitleTextView));
        assertEquals("Bo", row(songs, 0, R.id.Artist_TextView));

        // While another list plays (here an album), removing a song leaves that list alone.
        new PreferenceStore(main.get()).setPlaylistName("Album");
        // Row 0 is Gamma, so Alpha moves up. The playing songs stay at three because the saved
        // list name is not this playlist.
        remove(page, 0);
        assertEquals(2, songs.getAdapter().getCount());
        assertEquals("Alpha", row(songs, 0, R.id.Song_TitleTextView));
        assertEquals(3, ((GlobalClass) main.get().getApplication()).songs.size());

        // Tapping Beta at row 1 finishes the old main and list screens and starts a fresh main
        // screen on the playlist, shown as 2/2 with the default cover.
        tap(songs, 1);
        assertTrue(main.get().isFinishing());
        assertTrue(lists.get().isFinishing());
        // Replaces the shared main controller so later helpers use the new screen.
        main = next(page);
        Activity fresh = main.get();
        assertEquals("Beta", text(fresh, R.id.songTitle));
        assertEquals("Ann", text(fresh, R.id.songArtist));
        assertEquals("2/2", text(fresh, R.id.Indexes_textView));
        assertEquals(R.drawable.no_cover_art, cover(fresh.findViewById(R.id.Cover_imageView)));
        assertPlaying(beta);

        // Removing a song of the playing playlist drops it from what plays.
        lists = menu(R.id.Playlists_menu_textView);
        tap(list(lists, R.id.playlist_list), 0);
        // Mix is now the playing list, so removing its first row, Alpha, cuts the playing songs
        // from two to one.
        remove(next(lists), 0);
        assertEquals(1, ((GlobalClass) fresh.getApplication()).songs.size());
    }

    static void remove(ActivityController<?> page, int pos) throws Exception {
        // On a playlist page the long-press dialog labels its action Remove. Callers count rows
        // only after the page is resumed and background work is done.
        longPress(list(page, R.id.playlist_list), pos);
        ActivityController<?> dialog = next(page);
        assertEquals("Remove", text(dialog.get(), R.id.Delete_textView));
        click(dialog, R.id.Delete_textView);
        assertTrue(dialog.get().isFinishing());
        page.resume();
        waitForBackground();
    }

    @Test
    public void addToPlaylistDialogFromTracks() throws Exception {
        threeSongs();
        ActivityController<?> tracks = menu(R.id.Tracks_menu_textView);
        // Row 1 in title order is Beta. With no playlists, the dialog shows its empty message and
        // a create link, which closes it and opens the name dialog.
        longPress(list(tracks, R.id.track_list), 1);
        ActivityController<?> dialog = next(tracks);
        assertEquals(View.VISIBLE, visibility(dialog, R.id.no_playlist_textView));
        assertEquals(View.VISIBLE, visibility(dialog, R.id.add_playlist_textView));
        click(dialog, R.id.add_playlist_textView);
        assertTrue(dialog.get().isFinishing());
        save(next(dialog), "Mix");
        tracks.resume();

        // The second long press lists Mix; tapping it adds Beta and closes the dialog.
        longPress(list(tracks, R.id.track_list), 1);
        dialog = next(tracks);
        AdapterView<?> names = list(dialog, R.id.playlist_list);
        assertEquals("Mix", row(names, 0, R.id.TitleTextView));
        tap(names, 0);
        assertTrue(dialog.get().isFinishing());
        // Mix is the first playlist made, so its id is 1.
        Cursor c = db().getPlaylistSongs(1);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals("Beta", c.getString(c.getColumnIndex("song_name")));
    }

    @Test
    public void databaseRules() throws Exception {
        threeSongs();
        // Makes the new main screen rescan the media store into the database; the two albums then
        // hold 2 + 1 = 3 songs.
        GlobalClass.rescanNeeded = true;
        Robolectric.buildActivity(MainActivity.class).setup();
        waitForBackground();
        DatabaseHelper db = db();
        assertEquals(3, db.getAlbumSongs("Xray").getCount() + db.getAlbumSongs("Yellow").getCount());

        // createPlaylist returns false for a name already present.
        assertTrue(db.createPlaylist("A"));
        assertTrue(db.playlistExists("A"));
        assertFalse(db.createPlaylist("A"));
        db.createPlaylist("B");
        // Ids follow creation order, A as 1 and B as 2. The same song goes into both playlists,
        // and a second song into playlist 1 only.
        db.addSongToPlaylist(1, "x", "y", "/x", "1", "1", "x");
        db.addSongToPlaylist(1, "z", "y", "/z", "1", "1", "z");
        db.addSongToPlaylist(2, "x", "y", "/x", "1", "1", "x");
        // Removal reports one row and leaves playlist 2's copy alone.
        assertEquals(1, db.removeSongFromPlaylist(1, "x", "1"));
        Cursor c = db.getPlaylistSongs(1);
        c.moveToFirst();
        assertEquals(1, c.getCount());
        assertEquals("z", c.getString(c.getColumnIndex("song_name")));
        // Deleting playlist 1 also empties its songs, while playlist 2 keeps its one song.
        assertEquals(1, db.deletePlaylist(1));
        assertFalse(db.playlistExists("A"));
        assertEquals(0, db.getPlaylistSongs(1).getCount());
        assertEquals(1, db.getPlaylistSongs(2).getCount());
    }
}
