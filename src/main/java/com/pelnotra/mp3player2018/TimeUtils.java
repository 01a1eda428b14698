/*
 * Converts between playback positions in milliseconds, percentages and m:ss text, working in whole
 * seconds.
 */
package com.pelnotra.mp3player2018;

public class TimeUtils {
    public int scalePercent(int percentage, int duration) {
        // Example: 50 percent of 185000 ms gives 185 s, then 92.5, cut to 92, returned as 92000.
        return ((int) (percentage / 100.0d * (duration / 1000))) * 1000;
    }

    public int progressPercent(long currentDuration, long totalDuration) {
        // Example: 30500 of 120900 ms gives 30 / 120 * 100 = 25.
        return (int) (((double) (int) (currentDuration / 1000)) / (int) (totalDuration / 1000) * 100.0d);
    }

    public String formatDuration(long milliSecs) {
        int hours = (int) (milliSecs / 3600000);
        int minutes = (int) ((milliSecs % 3600000) / 60000);
        // Example: 3725000 ms gives 1:2:05; seconds are padded to two digits, minutes are not.
        int seconds = (int) (((milliSecs % 3600000) % 60000) / 1000);
        String durationString = "";
        if (hours > 0) {
            durationString = durationString + hours + ":";
        }
        String secondsString = "";
        if (seconds < 10) {
            secondsString = "0";
        }
        return durationString + minutes + ":" + (secondsString + seconds);
    }
}
