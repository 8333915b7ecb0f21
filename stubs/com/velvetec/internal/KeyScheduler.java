/*
 * Stand-in for the VelveTec geolocation SDK's KeyScheduler (com.velvetec.internal, not served by
 * any registry). The real one steps the key that com.velvetec.core uses to decode its hidden
 * strings. This stand-in holds no key and leaves both arrays as they are, so nothing is decoded.
 */
package com.velvetec.internal;

public final class KeyScheduler {

    private KeyScheduler() {
    }

    public static void advance(char[] key, char[] state, int index) {
    }
}
