/*
 * Empty response for commands that return nothing beyond their completion.
 */
package com.renvivex.sdk.internal.response.common;

import com.renvivex.sdk.internal.model.SDKParsable;

public class RespVoidResult implements SDKParsable {
}
