/*
 * An immutable calendar date and time to the minute; the constructor stores each value as given,
 * with no range check.
 */
package com.renvivex.sdk.model;

public class SDKSystemTime {
    public final int year;
    public final int month;
    public final int day;
    public final int hour;
    public final int minute;

    public SDKSystemTime(int year, int month, int day, int hour, int minute) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
    }
}
