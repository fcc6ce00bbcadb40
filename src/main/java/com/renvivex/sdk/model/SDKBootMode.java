/*
 * Boot modes; only NORMAL is declared.
 */
package com.renvivex.sdk.model;

public enum SDKBootMode {
    NORMAL
}
