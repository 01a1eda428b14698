/*
 * Call-state listener for the activity that pauses the shared PlayerManager player while a call
 * rings or is answered and restarts it when the line goes idle.
 */
package com.pelnotra.mp3player2018;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Pauses playback when a call rings or goes off-hook, but only if it was playing.
 * pausedByCall records that pause.
 */
class PhoneCallListener extends PhoneStateListener {
    final MainActivity activity;
    /**
     * Set only when this listener paused the player, and cleared when it restarts it.
     */
    private boolean pausedByCall = false;

    PhoneCallListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        if (state == TelephonyManager.CALL_STATE_RINGING) {
            // PlayerManager.play must have run first, since mediaPlayer is read here without a
            // null check.
            if (PlayerManager.mediaPlayer.isPlaying()) {
                pausedByCall = true;
                PlayerManager.mediaPlayer.pause();
            }
        } else if (state == TelephonyManager.CALL_STATE_IDLE) {
            // Example: ringing pauses and sets the flag, off-hook then finds the player stopped
            // and changes nothing, and idle restarts it once.
            if (pausedByCall && PlayerManager.mediaPlayer != null) {
                pausedByCall = false;
                PlayerManager.mediaPlayer.start();
            }
        } else if (state == TelephonyManager.CALL_STATE_OFFHOOK && PlayerManager.mediaPlayer.isPlaying()) {
            pausedByCall = true;
            PlayerManager.mediaPlayer.pause();
        }
        super.onCallStateChanged(state, incomingNumber);
    }
}
