package com.dalmenia.betdroid_lib.initialize;

/**
 * Outcome of the app version check against the remote config: no update needed, an optional
 * update, a required update, no check made (ignore, used while maintenance is shown), or an app
 * version that is no longer authorized (applicationRetired).
 */
public enum UpdateStatus {
    not_required,
    optional,
    required,
    ignore,
    applicationRetired
}
