package com.dalmenia.betdroid_lib.initialize;

/**
 * Outcome of the app version check against the remote config: no update needed, an optional
 * update, a required update, or no check made (ignore, used while maintenance is shown).
 */
public enum UpdateStatus {
    not_required,
    optional,
    required,
    ignore
}
