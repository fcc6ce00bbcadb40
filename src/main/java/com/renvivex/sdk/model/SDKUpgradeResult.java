/*
 * The outcome of an upgrade: SUCCESS or FAILED.
 */
package com.renvivex.sdk.model;

public enum SDKUpgradeResult {
    SUCCESS, FAILED
}
