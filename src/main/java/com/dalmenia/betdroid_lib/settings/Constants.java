package com.dalmenia.betdroid_lib.settings;

/**
 * Shared by the settings classes.
 */
public interface Constants {
}
