/*
 * Stateless arithmetic that turns millisecond positions into labels and maps them to a 0 to 100
 * bar and back.
 */
package com.elrenia.halarda.utils;

import java.util.Locale;

/**
 * Conversions between a track's position, its time label and the seek bar's percentage.
 */
public class Utilities {

    /** A time label: m:ss, or h:mm:ss from an hour on. */
    public String milliSecondsToTimer(long milliseconds) {
        // Example: 3725000 ms is 3725 s, which splits into 1 hour, 2 minutes and 5 seconds, giving
        // "1:02:05".
        long seconds = milliseconds / 1000;
        long hours = seconds / 3600;
        long minutes = seconds / 60 % 60;
        seconds = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%d:%02d", minutes, seconds);
    }

    /** How much of the track has played, 0 to 100. */
    public int getProgressPercentage(long currentDuration, long totalDuration) {
        if (totalDuration <= 0) {
            return 0;
        }
        // Integer division truncates the result: 1050 of 3000 ms gives 35.
        return (int) (currentDuration * 100 / totalDuration);
    }

    /** A percentage of the track back to milliseconds. */
    public int progressToTimer(int progress, int totalDuration) {
        // The long cast keeps progress times duration from overflowing int on long tracks.
        // Example: 80 percent of 3000 ms gives 2400.
        return (int) ((long) progress * totalDuration / 100);
    }
}
