/*
 * Runnable that resets the given activity's hasShaken flag to false each time it runs.
 */
package com.pelnotra.mp3player2018;

class ClearFlagTask implements Runnable {
    final MainActivity activity;

    ClearFlagTask(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void run() {
        activity.hasShaken = false;
    }
}
