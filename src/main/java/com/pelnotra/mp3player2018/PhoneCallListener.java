package com.pelnotra.mp3player2018;

import android.telephony.PhoneStateListener;

/**
 * Pauses playback when a call rings (1) or goes off-hook (2), but only if it was playing.
 * pausedByCall records that pause.
 */
class PhoneCallListener extends PhoneStateListener {
    final MainActivity activity;
    private boolean pausedByCall = false;

    PhoneCallListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        if (state == 1) {
            if (PlayerManager.mediaPlayer.isPlaying()) {
                pausedByCall = true;
                PlayerManager.mediaPlayer.pause();
            }
        } else if (state == 0) {
            if (pausedByCall && PlayerManager.mediaPlayer != null) {
                pausedByCall = false;
                PlayerManager.mediaPlayer.start();
            }
        } else if (state == 2 && PlayerManager.mediaPlayer.isPlaying()) {
            pausedByCall = true;
            PlayerManager.mediaPlayer.pause();
        }
        super.onCallStateChanged(state, incomingNumber);
    }
}
