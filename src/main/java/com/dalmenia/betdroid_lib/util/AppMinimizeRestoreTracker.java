package com.dalmenia.betdroid_lib.util;

/**
 * The type of the application's minimize/restore tracker slot. Nothing creates a tracker yet, so
 * the application's getter returns null and no member is needed.
 */
public class AppMinimizeRestoreTracker {
}
