package com.dalmenia.betdroid_lib.util;

/**
 * The application's per-session data store, created with the other per-session objects. No
 * caller keeps data in it yet, so it holds nothing.
 */
public class AppDataStorage {
}
