/*
 * Stand-in for an obfuscated class of the VelveTec geolocation SDK (com.velvetec.client, not served
 * by any registry), named as com.velvetec.core names it. The real one decodes hidden names. This
 * stand-in decodes nothing and holds no text: it answers null, so core's reflective error reporting
 * finds no class.
 */
package com.velvetec.client;

public final class u269 {

    private u269() {
    }

    public static Object ˎ(int a, char b, int c) {
        return null;
    }
}
