/*
 * An enum whose single constant, FLOAT_BAR, is its one toolbar type.
 */
package com.renvivex.sdk.model;

public enum SDKToolbarType {
    FLOAT_BAR
}
