/*
 * A value built only through newInstance, which hands its arguments straight to the private
 * constructor.
 */
package com.renvivex.sdk.model;

import java.util.List;

/**
 * A time of day repeated on the given week days.
 */
public class SDKTimeTable {
    public final int hour;
    public final int minute;
    /**
     * The list is stored as passed and not copied, so later changes the caller makes to it show
     * here.
     */
    public final List<SDKWeekDay> weekDays;

    private SDKTimeTable(int hour, int minute, List<SDKWeekDay> weekDays) {
        this.hour = hour;
        this.minute = minute;
        this.weekDays = weekDays;
    }

    public static SDKTimeTable newInstance(int hour, int minute, List<SDKWeekDay> weekDays) {
        return new SDKTimeTable(hour, minute, weekDays);
    }
}
