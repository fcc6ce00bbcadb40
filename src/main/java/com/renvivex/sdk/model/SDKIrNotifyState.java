/*
 * IR notify states; only DISABLE is declared.
 */
package com.renvivex.sdk.model;

public enum SDKIrNotifyState {
    DISABLE
}
