package com.renvivex.sdk.internal.model;

/**
 * A command, result or envelope that travels to or from the service as JSON.
 */
public interface SDKParsable {
}
