/*
 * Completion callback that chooses and starts the next track when the shared player finishes,
 * following the repeat and shuffle settings read through PlayerManager's PreferenceStore. Branches
 * are tried in order: repeat value 2, shuffle, a later track in the list, repeat value 1, then
 * stop. Each branch calls PlayerManager.play, saves the new index and sets continuePlayback. The
 * track details then go out by broadcast if the service runs, and the registered PlaybackListener
 * is told last.
 */
package com.pelnotra.mp3player2018;

import android.content.Intent;
import android.media.MediaPlayer;

import java.util.Random;

class CompletionListener implements MediaPlayer.OnCompletionListener {
    CompletionListener() {
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        // Repeat value 2 replays the same index, so it wins over shuffle and list order.
        if (PlayerManager.prefs.getRepeat() == 2) {
            PlayerManager.play(PlayerManager.context, PlayerManager.trackIndex, true);
            PlayerManager.prefs.setSongIndex(PlayerManager.trackIndex);
            PlayerManager.continuePlayback = true;
        } else if (PlayerManager.prefs.getShuffle()) {
            if (((GlobalClass) PlayerManager.context.getApplicationContext()).songs.size() > 1) {
                // Any index from 0 to size-1 can be picked, including the track just played.
                PlayerManager.trackIndex = new Random().nextInt(((GlobalClass) PlayerManager.context.getApplicationContext()).songs.size());
                PlayerManager.prefs.setSongIndex(PlayerManager.trackIndex);
                PlayerManager.play(PlayerManager.context, PlayerManager.trackIndex, true);
                PlayerManager.continuePlayback = true;
            } else {
                // With one song or none, shuffle falls back to index 0 instead of a random pick.
                PlayerManager.trackIndex = 0;
                PlayerManager.prefs.setSongIndex(PlayerManager.trackIndex);
                PlayerManager.play(PlayerManager.context, PlayerManager.trackIndex, true);
                PlayerManager.continuePlayback = true;
            }
        } else if (PlayerManager.trackIndex < ((GlobalClass) PlayerManager.context.getApplicationContext()).songs.size() - 1) {
            PlayerManager.play(PlayerManager.context, PlayerManager.trackIndex + 1, true);
            // play has already moved trackIndex to the next index, so the new position is what
            // gets saved and read back.
            PlayerManager.prefs.setSongIndex(PlayerManager.trackIndex);
            PlayerManager.trackIndex = PlayerManager.prefs.getSongIndex();
            PlayerManager.continuePlayback = true;
        } else if (PlayerManager.prefs.getRepeat() == 1) {
            // Repeat value 1 wraps from the last track to the first and keeps playing.
            PlayerManager.play(PlayerManager.context, 0, true);
            PlayerManager.prefs.setSongIndex(0);
            PlayerManager.continuePlayback = true;
        } else {
            // Past the last track with no repeat, index 0 is prepared but not started, and
            // continuePlayback false tells receivers it is paused.
            PlayerManager.play(PlayerManager.context, 0, false);
            PlayerManager.prefs.setSongIndex(0);
            PlayerManager.continuePlayback = false;
        }
        // The broadcast is only sent while MyService runs; SongInfoReceiver reads these extras to
        // redraw the notification.
        if (PlayerManager.isServiceRunning()) {
            Intent intent = new Intent(ActionNames.playSongAction);
            // trackIndex already holds the new track here, because every branch has gone through
            // play.
            intent.putExtra("sName", ((SongItem) ((GlobalClass) PlayerManager.context.getApplicationContext()).songs.get(PlayerManager.trackIndex)).title);
            intent.putExtra("sArtist", ((SongItem) ((GlobalClass) PlayerManager.context.getApplicationContext()).songs.get(PlayerManager.trackIndex)).artist);
            intent.putExtra("playPauseCheck", PlayerManager.continuePlayback);
            PlayerManager.context.sendBroadcast(intent);
        }
        // A listener must have been set through setPlaybackListener before any track finishes.
        PlayerManager.listener.onTrackChanged(PlayerManager.trackIndex, PlayerManager.continuePlayback);
    }
}
