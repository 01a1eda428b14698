/*
 * Countdown that, once it runs out, pauses playback and closes the app. When the timer ends it
 * pauses the shared player, stops the service through the sleep activity's serviceIntent if it
 * runs, finishes each screen whose static instance field is non-null, and finishes its own sleep
 * activity last. Ticks do nothing, so only the total time matters.
 */
package com.pelnotra.mp3player2018;

import android.os.CountDownTimer;

import com.melsavia.music.albums.Album_DetailPage;
import com.melsavia.music.albums.AlbumsActivity;
import com.melsavia.music.artist.ArtistActivity;
import com.melsavia.music.artist.Artist_DetailPage;
import com.melsavia.music.playlist.AddToPlaylist_Dialog;
import com.melsavia.music.playlist.Delete_Playlist_Dialog;
import com.melsavia.music.playlist.New_Playlist_Dialog;
import com.melsavia.music.playlist.PlaylistActivity;
import com.melsavia.music.playlist.Playlist_DetailPage;
import com.melsavia.music.playlist.Song_List_To_Add;

public class SleepTimer extends CountDownTimer {
    final SleepActivity activity;

    /**
     * startTime and interval are in milliseconds, as CountDownTimer takes them.
     */
    public SleepTimer(SleepActivity sleepActivity, long startTime, long interval) {
        super(startTime, interval);
        activity = sleepActivity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        // PlayerManager.play must have run, since mediaPlayer is used without a null check.
        if (PlayerManager.mediaPlayer.isPlaying()) {
            PlayerManager.pause();
        }
        // The service is stopped through the sleep activity's own serviceIntent.
        if (activity.isServiceRunning()) {
            activity.stopService(activity.serviceIntent);
        }
        // Each null check skips a screen that has no stored instance.
        if (MainActivity.instance != null) {
            MainActivity.instance.finish();
        }
        if (TracksActivity.tracksActivity != null) {
            TracksActivity.tracksActivity.finish();
        }
        if (PlaylistActivity.activity != null) {
            PlaylistActivity.activity.finish();
        }
        if (AlbumsActivity.activeInstance != null) {
            AlbumsActivity.activeInstance.finish();
        }
        if (ArtistActivity.instance != null) {
            ArtistActivity.instance.finish();
        }
        if (ShakeActivity.shakeActivity != null) {
            ShakeActivity.shakeActivity.finish();
        }
        if (FeedbackActivity.activity != null) {
            FeedbackActivity.activity.finish();
        }
        if (Album_DetailPage.activeInstance != null) {
            Album_DetailPage.activeInstance.finish();
        }
        if (Artist_DetailPage.instance != null) {
            Artist_DetailPage.instance.finish();
        }

        if (AddToPlaylist_Dialog.instance != null) {
            AddToPlaylist_Dialog.instance.finish();
        }

        if (Delete_Playlist_Dialog.instance != null) {
            Delete_Playlist_Dialog.instance.finish();
        }

        if (New_Playlist_Dialog.instance != null) {
            New_Playlist_Dialog.instance.finish();
        }

        if (Playlist_DetailPage.activity != null) {
            Playlist_DetailPage.activity.finish();
        }

        if (Song_List_To_Add.activity != null) {
            Song_List_To_Add.activity.finish();
        }
        // Finished last, so its serviceIntent and isServiceRunning stay usable up to here.
        activity.finish();
    }
}
