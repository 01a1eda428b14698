/*
 * Callback that receives the new track index and whether playback continues.
 */
package com.pelnotra.mp3player2018;

public interface PlaybackListener {

    void onTrackChanged(int index, boolean continuePlayback);
}
