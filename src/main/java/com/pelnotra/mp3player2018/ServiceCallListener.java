package com.pelnotra.mp3player2018;

import android.telephony.PhoneStateListener;

/**
 * Service-side listener. It pauses on ringing (1) or off-hook (2) while playing, and resumes at
 * idle (0).
 */
class ServiceCallListener extends PhoneStateListener {
    final MyService service;
    private boolean pausedByCall = false;

    ServiceCallListener(MyService myService) {
        service = myService;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        if (state == 1) {
            if (PlayerManager.mediaPlayer.isPlaying()) {
                pausedByCall = true;
                PlayerManager.mediaPlayer.pause();
            }
        } else if (state == 0) {
            // pausedByCall is per instance, so this only resumes playback that this listener
            // paused.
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
