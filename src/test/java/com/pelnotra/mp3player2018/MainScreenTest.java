/*
 * Drives the main player screen by clicking views found by their string tags, then checks titles,
 * counters, icons, saved preferences and the shared PlayerManager.mediaPlayer. Before each test,
 * three songs go into the media store out of title order, and the screen lists them as Alpha,
 * Beta, Gamma. Time moves only when the main looper is idled, so progress, track ends and seeks
 * happen inside run calls. Within a test, each tap starts from the index and modes left by the
 * taps before it.
 */
package com.pelnotra.mp3player2018;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageButton;

import com.melsavia.music.albums.AlbumsActivity;
import com.melsavia.music.artist.ArtistActivity;
import com.melsavia.music.playlist.PlaylistActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class MainScreenTest extends AppTestBase {

    /**
     * Titles in the order the screen indexes them, which is by title and not by insertion order.
     */
    private static final String[] TITLES = { "Alpha", "Beta", "Gamma" };
    private MainActivity main;

    @Before
    public void startWithThreeSongs() throws Exception {
        // Beta goes in first, so insertion order differs from title order and assertShows catches
        // a screen that follows insertion. The 10 s, 12 s and 14 s durations tell the songs apart
        // in seeks and track ends.
        MediaStoreSongs.add("Beta", "Artist B", "Album B", 2, 12000);
        MediaStoreSongs.add("Alpha", "Artist A", "Album A", 1, 10000);
        MediaStoreSongs.add("Gamma", "Artist C", "Album C", 3, 14000);
        main = startMain();
    }

    /**
     * Tags are the number as a string; a tag no view carries leaves v null and the click throws.
     */
    private void tap(int tag) {
        View v = main.getWindow().getDecorView().findViewWithTag(String.valueOf(tag));
        v.performClick();
    }

    /**
     * Advances the main looper's clock, running every message due within that time, including the
     * player's progress and completion callbacks.
     */
    private static void run(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * The app swaps in a new player on a song change, so the static field is read afresh on each
     * call.
     */
    private static boolean playing() {
        return PlayerManager.mediaPlayer.isPlaying();
    }

    /** The host's player completes a seek through its handler. */
    private static int position() {
        run(0);
        return PlayerManager.mediaPlayer.getCurrentPosition();
    }

    /** The screen shows song i as "i+1/3", and that song is the one saved and loaded. */
    private void assertShows(int i) {
        // Checks labels, saved index and player index together, so a skip that updates one but not
        // the others fails.
        assertEquals(TITLES[i], text(main, R.id.songTitle));
        assertEquals((i + 1) + "/3", text(main, R.id.Indexes_textView));
        assertEquals(i, new PreferenceStore(main).getSongIndex());
        assertEquals(i, PlayerManager.trackIndex);
    }

    @Test
    public void playPauseNextPreviousWrapAndProgressFollowsThePlayer() throws Exception {
        // Tag 1 toggles play and pause. After 3000 ms of Alpha's 10000 ms the labels read 0:03 and
        // 0:10, and the bar is at 3000 * 100 / 10000 = 30.
        tap(1);
        assertTrue(playing());
        run(3000);
        assertEquals("0:03", text(main, R.id.songCurrentDurationLabel));
        assertEquals("0:10", text(main, R.id.songTotalDurationLabel));
        assertEquals(30, main.songProgressBar.getProgress());
        tap(1);
        assertFalse(playing());
        run(2000);
        assertEquals("0:03", text(main, R.id.songCurrentDurationLabel));

        // Kept so the old player can be checked as released (END state) once next swaps in a new
        // one.
        MediaPlayer first = PlayerManager.mediaPlayer;
        tap(2);
        assertShows(1);
        assertTrue(playing());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        // Next twice from Beta goes 1 to 2, then wraps to 0; previous from 0 wraps to 2, and
        // previous again gives 1.
        tap(2);
        tap(2);
        assertShows(0);
        tap(3);
        assertShows(2);
        assertTrue(playing());
        tap(3);
        assertShows(1);

        // Beta is 12000 ms long, so releasing the bar at 50 seeks to 12000 * 50 / 100 = 6000.
        main.songProgressBar.setProgress(50);
        main.onStopTrackingTouch(main.songProgressBar);
        assertEquals(6000, position());
    }

    @Test
    public void forwardAndBackStepFiveSecondsClampedToTheTrack() throws Exception {
        ShadowMediaPlayer player = shadowOf(PlayerManager.mediaPlayer);
        // The host's player clamps seeks on its own; a seek left pending shows the app's target.
        player.setSeekDelay(-1);
        // Each row is start position, tag, expected seek. Tag 4 adds 5000 ms (3000 to 8000, 7000
        // to 12000 clamped to Alpha's 10000); tag 5 subtracts 5000 ms (7000 to 2000, 3000 to -2000
        // clamped to 0).
        int[][] steps = { { 3000, 4, 8000 }, { 3000, 5, 0 }, { 7000, 5, 2000 }, { 7000, 4, 10000 } };
        for (int[] s : steps) {
            player.setCurrentPosition(s[0]);
            tap(s[1]);
            assertEquals(s[2], player.getPendingSeek());
        }
    }

    @Test
    public void shufflePicksAtRandomForNextAndPrevious() throws Exception {
        tap(7);
        Set<Integer> picked = new HashSet<>();
        boolean notInOrder = false;
        for (int n = 0; n < 60; n++) {
            int before = main.currentIndex;
            // Even rounds press next, odd rounds press previous.
            tap(n % 2 == 0 ? 2 : 3);
            int now = new PreferenceStore(main).getSongIndex();
            assertShows(now);
            picked.add(now);
            // In order, next gives before + 1 and previous gives before - 1, written as before + 2
            // mod 3 so that 0 maps to 2. A single mismatch in 60 rounds shows the pick is not
            // sequential.
            notInOrder |= now != (before + (n % 2 == 0 ? 1 : 2)) % 3;
        }
        // All three indices must come up within the 60 picks.
        assertEquals(3, picked.size());
        assertTrue(notInOrder);
    }

    private int icon(MainActivity activity, int id) {
        // Compares icons by the drawable resource the button's image was created from.
        return shadowOf(((ImageButton) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void repeatCyclesAndShuffleAreExclusiveAndRemembered() throws Exception {
        PreferenceStore prefs = new PreferenceStore(main);
        // Tag 6 steps repeat from 0 to 1 to 2 and back to 0, each step with its own icon; the
        // fourth row checks that the cycle restarts.
        int[][] cycle = { { 1, R.drawable.btn_repeat_focused }, { 2, R.drawable.btn_repeat_1_focused },
                { 0, R.drawable.btn_repeat }, { 1, R.drawable.btn_repeat_focused } };
        for (int[] c : cycle) {
            tap(6);
            assertEquals(c[0], prefs.getRepeat());
            assertEquals(c[1], icon(main, R.id.btnRepeat));
        }
        // Turning shuffle on sets repeat to 0, so the two modes are never on together.
        tap(7);
        assertTrue(prefs.getShuffle());
        assertEquals(0, prefs.getRepeat());
        assertEquals(R.drawable.btn_repeat, icon(main, R.id.btnRepeat));
        assertEquals(R.drawable.btn_shuffle_focused, icon(main, R.id.btnShuffle));
        // A newly started screen takes its shuffle icon from the saved flag.
        MainActivity again = startMain();
        assertEquals(R.drawable.btn_shuffle_focused, icon(again, R.id.btnShuffle));
        // The reverse rule: repeat goes from 0 to 1 and clears shuffle.
        tap(6);
        assertFalse(prefs.getShuffle());
        assertEquals(1, prefs.getRepeat());
        assertEquals(R.drawable.btn_shuffle, icon(main, R.id.btnShuffle));
        tap(7);
        tap(7);
        assertFalse(prefs.getShuffle());
    }

    @Test
    public void trackEndFollowsTheModes() throws Exception {
        tap(1);
        // 10100 ms passes Alpha's 10000 ms end by 100 ms, so its completion fires.
        run(10100); // Alpha ends, off: next
        assertShows(1);
        assertTrue(playing());
        // Two repeat taps go 0 to 1 to 2.
        tap(6);
        tap(6); // repeat one
        run(12000); // Beta ends: replayed
        assertShows(1);
        assertTrue(playing());
        assertTrue(position() < 1000);
        tap(6); // off
        // From Beta, next goes to Gamma. With repeat off, Gamma's 14000 ms end moves to the first
        // song without starting it, and the screen's isPlaying flag agrees.
        tap(2);
        run(14100); // last ends, off: first, stopped
        assertShows(0);
        assertFalse(playing());
        assertFalse(main.isPlaying);
        // Previous from Alpha wraps to Gamma, and repeat goes from 0 to 1, so Gamma's end plays
        // Alpha.
        tap(3);
        tap(6); // repeat all
        run(14100);
        assertShows(0);
        assertTrue(playing());
        tap(7); // shuffle
        Set<Integer> picked = new HashSet<>();
        for (int n = 0; n < 40; n++) {
            // Runs out the rest of the current track plus 50 ms, so one completion fires per round
            // whichever song was picked.
            run(PlayerManager.mediaPlayer.getDuration() - position() + 50);
            picked.add(main.currentIndex);
            assertShows(main.currentIndex);
            assertTrue(playing());
        }
        assertEquals(3, picked.size());
    }

    @Test
    public void menuOpensClosesAndEachEntryOpensItsScreen() throws Exception {
        // Each row pairs a menu entry's tag with the screen that entry must start.
        Object[][] entries = { { 8, TracksActivity.class }, { 9, PlaylistActivity.class },
                { 12, AlbumsActivity.class }, { 13, ArtistActivity.class }, { 15, ShakeActivity.class },
                { 16, SleepActivity.class }, { 17, FeedbackActivity.class } };
        View entry = main.findViewById(R.id.Tracks_menu_textView);
        assertFalse(entry.isShown());
        // Tag 11 toggles the menu; the Tracks entry's visibility shows whether the menu is open.
        tap(11);
        assertTrue(entry.isShown());
        tap(11);
        assertFalse(entry.isShown());
        for (Object[] e : entries) {
            // The menu is reopened each round because choosing an entry closes it.
            tap(11);
            tap((Integer) e[0]);
            assertFalse(entry.isShown());
            assertEquals(new ComponentName(main, (Class<?>) e[1]),
                    shadowOf(main).getNextStartedActivity().getComponent());
        }
    }

    @Test
    public void shareOpensATextChooser() throws Exception {
        tap(11);
        // Tag 10 closes the menu and starts a chooser that wraps a plain-text send intent.
        tap(10);
        assertFalse(main.findViewById(R.id.Share_menu_textView).isShown());
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("I just found this amazing Music App"));
    }

    @Test
    public void exitPausesStopsTheServiceAndFinishes() throws Exception {
        // Registers the app's service as running with the activity manager, so the exit path finds
        // it and stops it.
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(main, MyService.class);
        shadowOf((ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(Collections.singletonList(info));
        // Starts playback so that exit has something to pause; tag 14 in the menu exits.
        tap(1);
        tap(11);
        tap(14);
        assertFalse(playing());
        assertTrue(main.isFinishing());
        assertEquals(info.service, shadowOf(main.getApplication()).getNextStoppedService().getComponent());
    }

    @Test
    public void aCallPausesAndItsEndResumes() throws Exception {
        TelephonyManager phone = (TelephonyManager) main.getSystemService(Context.TELEPHONY_SERVICE);
        tap(1);
        // Both ringing and off-hook pause playback, and going idle resumes it each time.
        int[] calls = { TelephonyManager.CALL_STATE_RINGING, TelephonyManager.CALL_STATE_OFFHOOK };
        for (int state : calls) {
            shadowOf(phone).setCallState(state);
            assertFalse(playing());
            shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
            assertTrue(playing());
        }
        tap(1); // paused by the user: a call's end leaves it paused
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertFalse(playing());
    }
}
