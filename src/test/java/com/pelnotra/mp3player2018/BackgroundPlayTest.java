/*
 * These Robolectric tests cover what happens to playback when the app leaves the foreground.
 * Pausing and stopping a screen while a song plays must finish that screen and start MyService,
 * whose foreground notification shows the song and whose buttons drive PlayerManager.mediaPlayer.
 * The helpers start the next requested activity, report MyService as running to the
 * ActivityManager, build the service from the last started-service intent, and read the views of
 * the notification's remote layout. Further tests cover the sleep timer shutting everything down
 * and the alarm receiver starting the service.
 */
package com.pelnotra.mp3player2018;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsavia.music.albums.Album_DetailPage;
import com.melsavia.music.albums.AlbumsActivity;
import com.melsavia.music.artist.ArtistActivity;
import com.melsavia.music.database.DatabaseHelper;
import com.melsavia.music.playlist.AddToPlaylist_Dialog;
import com.melsavia.music.playlist.New_Playlist_Dialog;
import com.melsavia.music.playlist.PlaylistActivity;
import com.melsavia.music.playlist.Playlist_DetailPage;
import com.melsavia.notification_receivers.AlarmReciever;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;

public class BackgroundPlayTest extends AppTestBase {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** What the host's ActivityManager reports while MyService runs. */
    static void serviceRuns() {
        // setServices replaces the reported list, so afterwards MyService is the one running
        // service the ActivityManager lists.
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(app(), MyService.class);
        shadowOf((ActivityManager) app().getSystemService("activity")).setServices(Collections.singletonList(info));
    }

    static <T extends Activity> ActivityController<T> next(Activity from, Class<T> cls) throws Exception {
        // Takes the last intent that from started and fails unless it targets cls. It then
        // creates, starts and resumes that screen with the intent, and waits for its background
        // tasks to post back.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        waitForBackground();
        return c;
    }

    /** Presses Home: the screen pauses and stops; returns the service it hands playback to. */
    static ServiceController<MyService> home(ActivityController<?> screen) {
        // Pausing and then stopping the screen stands in for Home. The screen must have finished
        // itself, and its MyService intent is then delivered to a fresh service as start id 1.
        screen.pause().stop();
        assertTrue(screen.get().isFinishing());
        serviceRuns();
        return Robolectric.buildService(MyService.class, shadowOf(app()).getNextStartedService()).create().startCommand(0, 1);
    }

    /** The notification as the status bar shows it. */
    static View shown(ServiceController<MyService> service) {
        // The remote views are applied with no parent on every call, so a read after a tap sees
        // the notification as last posted rather than an old view tree.
        return shadowOf(service.get()).getLastForegroundNotification().contentView.apply(app(), null);
    }

    static void tap(ServiceController<MyService> service, int button) {
        // Clicks the button in the applied view, then idles the main looper so whatever the click
        // posts runs before the next check.
        shown(service).findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String line(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static int image(View v, int id) {
        // Gives back the drawable resource id the ImageView was set from, so icons can be compared
        // as R.drawable ids.
        return shadowOf(((ImageView) v.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * The view with id btn_prev_song carries the play/pause icon, and the first test shows that
     * tapping it toggles playback. Its expected drawable is therefore passed in as playPause.
     */
    static void shows(ServiceController<MyService> service, String title, String artist, int playPause) {
        View v = shown(service);
        assertEquals(title, line(v, R.id.notification_title));
        assertEquals(artist, line(v, R.id.notification_text));
        assertEquals(R.drawable.no_cover_art, image(v, R.id.notification_cover));
        assertEquals(playPause, image(v, R.id.btn_prev_song));
    }

    @Test
    public void homeWhilePlayingFromTheLibraryMovesPlaybackToTheNotification() throws Exception {
        // Two songs of 60000 each; Next on the main screen moves playback from Alpha to Beta
        // before Home is pressed.
        MediaStoreSongs.add("Alpha", "Artist A", "Album A", 1, 60000);
        MediaStoreSongs.add("Beta", "Artist B", "Album B", 2, 60000);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        waitForBackground();
        main.get().findViewById(R.id.btnNext).performClick();
        ServiceController<MyService> service = home(main);
        shows(service, "Beta", "Artist B", R.drawable.btn_pause_hover_file);

        // From Beta, the second of two songs, btn_next_song wraps round to Alpha and keeps
        // playing.
        tap(service, R.id.btn_next_song);
        shows(service, "Alpha", "Artist A", R.drawable.btn_pause_hover_file);
        assertTrue(PlayerManager.mediaPlayer.isPlaying());
        // The first tap on btn_prev_song pauses the player and shows the play icon; the second tap
        // resumes it.
        tap(service, R.id.btn_prev_song);
        shows(service, "Alpha", "Artist A", R.drawable.btn_play_hover_file);
        assertFalse(PlayerManager.mediaPlayer.isPlaying());
        tap(service, R.id.btn_prev_song);
        assertTrue(PlayerManager.mediaPlayer.isPlaying());

        // The track ends while the app is away: the notification follows the player.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // Idling 61 seconds runs past Alpha's 60000 duration, so completion moves playback on to
        // Beta, still playing.
        shows(service, "Beta", "Artist B", R.drawable.btn_pause_hover_file);

        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        // Sending the notification's contentIntent opens MainActivity. The new main screen stops
        // MyService and shows Beta, the song that was playing.
        notification.contentIntent.send();
        Intent open = shadowOf(app()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        MainActivity back = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        assertEquals(MyService.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
        assertEquals("Beta", text(back, R.id.songTitle));
    }

    @Test
    public void homeWhilePlayingFromAPlaylistShowsThePlaylistSongAndCloseStops() throws Exception {
        // The playlist is the first row in a fresh database, so its pid is 1. Songs are read back
        // by id, so the order is Gamma, then Alpha.
        String alpha = MediaStoreSongs.add("Alpha", "Artist A", "Album A", 1, 60000);
        MediaStoreSongs.add("Beta", "Artist B", "Album B", 2, 60000);
        String gamma = MediaStoreSongs.add("Gamma", "Artist C", "Album C", 3, 60000);
        MainActivity main = startMain();
        DatabaseHelper db = new DatabaseHelper(main);
        db.open();
        db.createPlaylist("Mix");
        db.addSongToPlaylist(1, "Gamma", "Artist C", gamma, "3", "60000", "Gamma.mp3");
        db.addSongToPlaylist(1, "Alpha", "Artist A", alpha, "1", "60000", "Alpha.mp3");
        db.close();
        main.findViewById(R.id.Playlists_menu_textView).performClick();
        PlaylistActivity lists = next(main, PlaylistActivity.class).get();
        AdapterView<?> list = (AdapterView<?>) lists.findViewById(R.id.playlist_list);
        // Row 0 is Mix, the only playlist; on its page row 1 is Alpha, the second song added.
        list.performItemClick(null, 0, 0);
        Playlist_DetailPage page = next(lists, Playlist_DetailPage.class).get();
        list = (AdapterView<?>) page.findViewById(R.id.playlist_list);
        list.performItemClick(null, 1, 1);
        ActivityController<MainActivity> player = next(page, MainActivity.class);
        assertTrue(PlayerManager.mediaPlayer.isPlaying());

        ServiceController<MyService> service = home(player);
        // Next goes from Alpha, the last playlist song, round to Gamma. It does not go to Beta
        // from the library, so the service plays within the playlist.
        shows(service, "Alpha", "Artist A", R.drawable.btn_pause_hover_file);
        tap(service, R.id.btn_next_song);
        shows(service, "Gamma", "Artist C", R.drawable.btn_pause_hover_file);

        // Close pauses the player and starts the service again. Delivering that intent as start 2
        // makes the service stop itself and drop its foreground notification.
        tap(service, R.id.btn_cancel);
        assertFalse(PlayerManager.mediaPlayer.isPlaying());
        service.withIntent(shadowOf(app()).getNextStartedService()).startCommand(0, 2);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertNull(shadowOf(service.get()).getLastForegroundNotification());
    }

    @Test
    public void everyMenuScreenHandsThePlayingSongToTheService() throws Exception {
        // Beta plays after Next. Each menu screen, when paused and stopped, must finish and start
        // MyService with Beta's title and artist as the sName and sArtist extras.
        MediaStoreSongs.add("Alpha", "Artist A", "Album A", 1, 600000);
        MediaStoreSongs.add("Beta", "Artist B", "Album B", 2, 600000);
        MainActivity main = startMain();
        main.findViewById(R.id.btnNext).performClick();
        Class<?>[] screens = { TracksActivity.class, PlaylistActivity.class, AlbumsActivity.class,
                ArtistActivity.class, ShakeActivity.class, SleepActivity.class, FeedbackActivity.class };
        int[] menu = { R.id.Tracks_menu_textView, R.id.Playlists_menu_textView, R.id.Albums_menu_textView,
                R.id.Artists_menu_textView, R.id.Shake_menu_textView, R.id.Sleep_menu_textView, R.id.Feedback_menu_textView };
        for (int i = 0; i < menu.length; i++) {
            main.findViewById(menu[i]).performClick();
            ActivityController<? extends Activity> screen = next(main, screens[i].asSubclass(Activity.class));
            screen.pause().stop();
            assertTrue(screen.get().isFinishing());
            Intent started = shadowOf(app()).getNextStartedService();
            // The screen's class name labels any failing assertion, showing which menu entry
            // broke.
            assertEquals(screens[i].getName(), "Beta", started.getStringExtra("sName"));
            assertEquals("Artist B", started.getStringExtra("sArtist"));
        }

        // Back on a screen from one of the app's own pages, Home still hands off.
        main.findViewById(R.id.Albums_menu_textView).performClick();
        // Albums is paused for the album page, brought back by Back, and restarted; Home
        // afterwards must still hand playback to the service.
        ActivityController<AlbumsActivity> albums = next(main, AlbumsActivity.class);
        ((AdapterView<?>) albums.get().findViewById(R.id.album_gridView)).performItemClick(null, 0, 0);
        albums.pause().stop();
        next(albums.get(), Album_DetailPage.class).get().onBackPressed();
        albums.restart().resume();
        shows(home(albums), "Beta", "Artist B", R.drawable.btn_pause_hover_file);

        // Home in the new-playlist dialog opened from Tracks, with Playlists never opened.
        PlaylistActivity.activity = null;
        main.findViewById(R.id.Tracks_menu_textView).performClick();
        TracksActivity tracks = next(main, TracksActivity.class).get();
        // Long-pressing the first track opens the add-to-playlist dialog, and its add-playlist
        // entry asks for the new-playlist dialog.
        tracks.trackList.getOnItemLongClickListener().onItemLongClick(tracks.trackList, null, 0, 0);
        ActivityController<AddToPlaylist_Dialog> pick = next(tracks, AddToPlaylist_Dialog.class);
        pick.get().findViewById(R.id.add_playlist_textView).performClick();
        pick.pause();
        // Pausing the picker on its way to the new-playlist dialog must start no service, since
        // the move stays inside the app.
        assertNull(shadowOf(app()).getNextStartedService());
        ActivityController<New_Playlist_Dialog> dialog = next(pick.get(), New_Playlist_Dialog.class);
        shows(home(dialog), "Beta", "Artist B", R.drawable.btn_pause_hover_file);
        // Home from the dialog also finishes the main screen, not just the dialog.
        assertTrue(main.isFinishing());
    }

    @Test
    public void sleepTimerChecksTheMinutesThenPausesAndClosesEverything() throws Exception {
        // One song of 600000, far longer than the 2-minute timer, so only the timer can stop
        // playback here.
        MediaStoreSongs.add("Alpha", "Artist A", "Album A", 1, 600000);
        ActivityController<MainActivity> player = Robolectric.buildActivity(MainActivity.class).setup();
        waitForBackground();
        MainActivity main = player.get();
        main.findViewById(R.id.btnPlay).performClick();
        main.findViewById(R.id.Sleep_menu_textView).performClick();
        player.pause();
        SleepActivity sleep = next(main, SleepActivity.class).get();
        EditText minutes = (EditText) sleep.findViewById(R.id.sleepEditText);
        View start = sleep.findViewById(R.id.Save_Sleep_TextView);
        // Empty, 0 and 00 are refused as no value, and 121 as over the 120-minute limit. Each one
        // shows its toast and leaves the screen open.
        String[][] rejected = { { "", "Enter a timer value" }, { "0", "Enter a timer value" },
                { "00", "Enter a timer value" }, { "121", "Enter a timer value within 120 mins" } };
        for (String[] r : rejected) {
            minutes.setText(r[0]);
            start.performClick();
            assertEquals(r[1], ShadowToast.getTextOfLatestToast());
            assertFalse(sleep.isFinishing());
        }
        // A timer set on a later visit replaces this one.
        minutes.setText("1");
        start.performClick();
        assertTrue(sleep.isFinishing());
        main.findViewById(R.id.Sleep_menu_textView).performClick();
        sleep = next(main, SleepActivity.class).get();
        minutes = (EditText) sleep.findViewById(R.id.sleepEditText);
        start = sleep.findViewById(R.id.Save_Sleep_TextView);
        minutes.setText("2");
        start.performClick();
        assertEquals("Music Player will shutdown after 2 mins", ShadowToast.getTextOfLatestToast());
        assertTrue(sleep.isFinishing());

        // Main resumes, opens Tracks and is paused and stopped. Tracks is left in front while
        // MyService is reported as running.
        player.resume();
        main.findViewById(R.id.Tracks_menu_textView).performClick();
        player.pause().stop();
        TracksActivity tracks = next(main, TracksActivity.class).get();
        serviceRuns();
        // Nothing happens by 119 seconds, and 2 more pass the 120 seconds of the 2-minute timer.
        // The 1-minute timer set first would have fired at 60 seconds, so it must have been
        // replaced.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(119));
        assertTrue(PlayerManager.mediaPlayer.isPlaying());
        assertFalse(main.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(PlayerManager.mediaPlayer.isPlaying());
        assertEquals(MyService.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertTrue(tracks.isFinishing());
    }

    @Test
    public void alarmStartsTheServiceUnlessItWasStopped() {
        // The first broadcast, with serviceStopped still false from the reset, starts MyService.
        // Once the flag is set, the same broadcast starts nothing.
        app().sendBroadcast(new Intent(app(), AlarmReciever.class));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MyService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
        GlobalClass.serviceStopped = true;
        app().sendBroadcast(new Intent(app(), AlarmReciever.class));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app()).getNextStartedService());
    }
}
