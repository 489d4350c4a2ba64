/*
 * Converts between playback positions, percentages and clock text, working in whole seconds.
 */
package com.video.popup;

public final class TimeUtils {
    public static int percentage(long position, long duration) {
        // Both values are cut to whole seconds first; for example, 45000 of 180000 ms gives 25.
        return (int) (((double) ((int) (position / 1000))) / ((int) (duration / 1000)) * 100.0d);
    }

    public static int percentToTime(int percent, int durationMillis) {
        // Inverse of percentage: 25 percent of 180000 ms is 45 seconds, returned as 45000.
        return ((int) ((percent / 100.0d) * (durationMillis / 1000))) * 1000;
    }

    public static String formatDuration(long millis) {
        String secondsText;
        int hours = (int) (millis / 3600000);
        int minutes = (int) ((millis % 3600000) / 60000);
        int seconds = (int) ((millis % 60000) / 1000);
        String hoursPart = hours > 0 ? String.valueOf(hours) + ":" : "";
        if (seconds < 10) {
            secondsText = "0" + seconds;
        } else {
            secondsText = String.valueOf(seconds);
        }
        // Minutes are not zero-padded, so 3725000 ms gives 1:2:05.
        return hoursPart + minutes + ":" + secondsText;
    }
}
