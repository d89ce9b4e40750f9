/*
 * Builds the text form of a date or time: a one-letter tag, then three unpadded decimal numbers
 * separated by spaces, such as "t 9 5 7" for 9, 5 and 7.
 */
package com.welvitro.testing;

public class DateTimeFormatter {
    public static String formatDate(int year, int monthOfYear, int dayOfMonth) {
        // month is 0-based here, but written 1-based
        return String.format("d %d %d %d", year, monthOfYear + 1, dayOfMonth);
    }

    public static String formatTime(int hour, int minute, int second) {
        return String.format("t %d %d %d", hour, minute, second);
    }
}
