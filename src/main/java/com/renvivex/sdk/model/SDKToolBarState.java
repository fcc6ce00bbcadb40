/*
 * Two constants, HIDE and SHOW, for whether a toolbar is visible.
 */
package com.renvivex.sdk.model;

public enum SDKToolBarState {
    HIDE, SHOW
}
