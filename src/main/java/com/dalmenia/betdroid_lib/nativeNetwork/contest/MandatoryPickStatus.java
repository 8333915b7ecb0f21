package com.dalmenia.betdroid_lib.nativeNetwork.contest;

/**
 * Whether a pick pair must be played, and if so whether the player has already picked it.
 */
public enum MandatoryPickStatus {
    Optional,
    Mandatory,
    MandatorySelected
}
