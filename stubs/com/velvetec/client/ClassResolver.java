/*
 * Stand-in for the VelveTec geolocation SDK's ClassResolver (com.velvetec.client, not served by
 * any registry). The real one decodes hidden names for com.velvetec.core. This stand-in decodes
 * nothing and holds no text: it answers null, so core's reflective error reporting finds no class.
 */
package com.velvetec.client;

public final class ClassResolver {

    private ClassResolver() {
    }

    public static Object resolve(int a, char b, int c) {
        return null;
    }
}
