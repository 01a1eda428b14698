/*
 * Reports every player error as unhandled, so MediaPlayer then calls its completion listener.
 */
package com.pelnotra.mp3player2018;

import android.media.MediaPlayer;

class ErrorListener implements MediaPlayer.OnErrorListener {
    ErrorListener() {
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return false;
    }
}
