/*
 * Checks what the main screen shows right after start. Each test fills the host's media store
 * through MediaStoreSongs, or leaves it empty, then starts MainActivity with startMain and reads
 * the screen's texts and player state.
 */
package com.pelnotra.mp3player2018;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import org.junit.Test;

public class StartupTest extends AppTestBase {

    @Test
    public void startShowsTheFirstSongOfTheLibrary() throws Exception {
        MediaStoreSongs.add("Beta", "Artist B", "Album B", 2, 60000);
        // Alpha is added second, yet the test expects it shown first, so the screen's order is not
        // insertion order.
        MediaStoreSongs.add("Alpha", "Artist A", "Album A", 1, 60000);
        MediaStoreSongs.add("Gamma", "Artist C", "Album C", 3, 60000);
        MainActivity activity = startMain();
        assertEquals("Alpha", text(activity, R.id.songTitle));
        assertEquals("Artist A", text(activity, R.id.songArtist));
        // Track index as position/count: the first of three songs.
        assertEquals("1/3", text(activity, R.id.Indexes_textView));
        assertTrue(activity.playerReady);
        ImageView cover = (ImageView) activity.findViewById(R.id.Cover_imageView);
        assertEquals(R.drawable.no_cover_art, shadowOf(cover.getDrawable()).getCreatedFromResId());
        // Starting loads the first song but does not play it.
        assertFalse(PlayerManager.mediaPlayer.isPlaying());
    }

    @Test
    public void emptyLibraryShowsTheMessageAndTurnsTheControlsOff() throws Exception {
        // No songs are added, so the library is empty.
        MainActivity activity = startMain();
        assertEquals("Oh Snap! Tracks list is empty.", text(activity, R.id.songTitle));
        assertFalse(activity.playerReady);
        assertEquals(View.GONE, activity.findViewById(R.id.songProgressBar).getVisibility());
        // Clicks on play and next must leave the empty-list message unchanged.
        activity.findViewById(R.id.btnPlay).performClick();
        activity.findViewById(R.id.btnNext).performClick();
        assertEquals("Oh Snap! Tracks list is empty.", text(activity, R.id.songTitle));
    }
}
