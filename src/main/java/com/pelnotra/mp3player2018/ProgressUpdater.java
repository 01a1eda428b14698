/*
 * Runnable that refreshes the activity's duration labels and progress bar from the shared player,
 * then reposts itself on the activity's handler every 10 ms.
 */
package com.pelnotra.mp3player2018;

class ProgressUpdater implements Runnable {
    final MainActivity activity;

    ProgressUpdater(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void run() {
        // A null player ends the loop, because nothing is reposted.
        if (PlayerManager.mediaPlayer != null) {
            long totalDuration = PlayerManager.mediaPlayer.getDuration();
            long currentDuration = PlayerManager.mediaPlayer.getCurrentPosition();
            activity.totalDurationLabel.setText("" + activity.seekCalculator.formatDuration(totalDuration));
            activity.currentDurationLabel.setText("" + activity.seekCalculator.formatDuration(currentDuration));
            // Example: 30 s into a 120 s track gives 25.
            int songProgress = activity.seekCalculator.progressPercent(currentDuration, totalDuration);
            activity.songProgressBar.setProgress(songProgress);
            activity.handler.postDelayed(this, 10);
        }
    }
}
