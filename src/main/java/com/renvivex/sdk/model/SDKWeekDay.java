/*
 * The seven week days in order from Monday, so ordinal 0 is MON.
 */
package com.renvivex.sdk.model;

public enum SDKWeekDay {
    MON, TUE, WED, THU, FRI, SAT, SUN
}
