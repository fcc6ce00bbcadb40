package com.renvivex.sdk.model;

import com.renvivex.sdk.internal.model.SDKParsable;

/**
 * One USB device of the board's list.
 */
public class SDKUsbItem implements SDKParsable {
}
