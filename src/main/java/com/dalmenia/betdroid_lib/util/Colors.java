package com.dalmenia.betdroid_lib.util;

/**
 * The type of the application's colour tools slot. Nothing creates or uses it yet, so the
 * application's getter returns null and no member is needed.
 */
public class Colors {
}
