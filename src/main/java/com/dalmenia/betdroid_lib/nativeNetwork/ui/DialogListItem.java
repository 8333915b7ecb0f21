package com.dalmenia.betdroid_lib.nativeNetwork.ui;

/**
 * An item that can be listed in a selection dialog. The dialog shows each item's toString().
 */
public interface DialogListItem {
}
