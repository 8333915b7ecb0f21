package com.dalmenia.betdroid_lib.nativeNetwork.contest;

/**
 * Display state of one selection on the contest play slip.
 */
public enum PickSelectionType {
    Unselected,
    Selected,
    Disabled
}
