/*
 * Static holder of the one shared MediaPlayer and the playback state that the listeners read. play
 * builds a fresh player for an index into the application's song list, attaches ErrorListener and
 * CompletionListener, prepares it synchronously and starts it when autoPlay is set. play also
 * stores the context and a new PreferenceStore, which CompletionListener and isServiceRunning read
 * later. pause and togglePlayPause act on the current player, so play has to have run first.
 */
package com.pelnotra.mp3player2018;

import android.app.ActivityManager;
import android.content.Context;
import android.media.MediaPlayer;

import java.io.IOException;

public class PlayerManager {
    public static MediaPlayer mediaPlayer;
    static PreferenceStore prefs;
    static PlaybackListener listener;
    static Context context;
    /**
     * Set by play to the requested index even when loading that track fails.
     */
    static int trackIndex;
    static boolean continuePlayback = false;

    public static void play(Context context, int index, boolean autoPlay) {
        PlayerManager.context = context;
        PlayerManager.trackIndex = index;
        // A new PreferenceStore is made on each call and bound to the caller's context.
        prefs = new PreferenceStore(context);
        // The previous player is stopped, reset and released before a new instance replaces it in
        // the field.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
        }
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnErrorListener(new ErrorListener());
            mediaPlayer.setOnCompletionListener(new CompletionListener());
            try {
                // If setDataSource throws IOException, the trace is printed and prepare is still
                // tried.
                mediaPlayer.setDataSource(((SongItem) ((GlobalClass) context.getApplicationContext()).songs.get(index)).path);
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                // prepare blocks until the track is ready, so play runs on the caller's thread for
                // that time.
                mediaPlayer.prepare();
                if (autoPlay) {
                    // A freshly prepared player is not playing, so toggling always starts it.
                    togglePlayPause();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public static void setPlaybackListener(PlaybackListener listener) {
        PlayerManager.listener = listener;
    }

    public static boolean isServiceRunning() {
        // This needs context, so play must have run first.
        for (ActivityManager.RunningServiceInfo service : ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningServices(Integer.MAX_VALUE)) {
            // Matches by class name against each running service the ActivityManager reports.
            if (MyService.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static void pause() {
        // Does nothing when the player is already paused.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public static void togglePlayPause() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        } else {
            mediaPlayer.start();
        }
    }
}
