package com.pelrotro.apirest;

/**
 * The analytics server's addresses; the setting analytics.url points them at the server.
 */
public class DotComURL {
    private static final String BASE = System.getProperty("analytics.url", "http://localhost:8090");
    static final String REGISTER_URL = BASE + "/instances?key=";
    static final String UPDATE_URL = BASE + "/instances/uid?key=";
    public static final String CIPHER_PLAIN_TEXT = "vBoardInstance";
}
