package com.pelnotra.mp3player2018;

/**
 * Runnable that copies the player's position and duration into the labels and progress bar, then
 * reposts itself every 10 ms through the activity's handler.
 */
class ProgressUpdater implements Runnable {
    final MainActivity activity;

    ProgressUpdater(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void run() {
        long totalDuration = 0;
        // With no player the task does not repost, so the update loop stops until it is posted
        // again.
        if (PlayerManager.mediaPlayer != null) {
            int songProgress = 0;
            totalDuration = Long.valueOf(PlayerManager.mediaPlayer.getDuration()).longValue();
            long currentDuration = Long.valueOf(PlayerManager.mediaPlayer.getCurrentPosition()).longValue();
            activity.totalDurationLabel.setText("" + activity.seekCalculator.formatDuration(totalDuration));
            activity.currentDurationLabel.setText("" + activity.seekCalculator.formatDuration(currentDuration));
            songProgress = activity.seekCalculator.progressPercent(currentDuration, totalDuration);
            activity.songProgressBar.setProgress(songProgress);
            activity.handler.postDelayed(this, 10);
        }
    }
}
