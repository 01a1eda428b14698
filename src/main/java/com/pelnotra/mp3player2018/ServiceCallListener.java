/*
 * Call-state listener held by MyService that pauses the shared PlayerManager player during ringing
 * or an answered call and restarts it when the line goes idle.
 */
package com.pelnotra.mp3player2018;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Service-side listener. It pauses on ringing or off-hook while playing, and resumes at idle.
 */
class ServiceCallListener extends PhoneStateListener {
    final MyService service;
    /**
     * Marks that this listener made the pause, so only that pause is undone.
     */
    private boolean pausedByCall = false;

    ServiceCallListener(MyService myService) {
        service = myService;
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
            // A track the user paused before the call stays paused, because the flag is false.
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
