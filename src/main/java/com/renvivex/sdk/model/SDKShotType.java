package com.renvivex.sdk.model;

/**
 * What a screenshot captures; the ordinal is the board's capture type.
 */
public enum SDKShotType {
    VIDEO_ONLY, VIDEO_AND_OSD, OSD_ONLY
}
