package com.dalmenia.betdroid_lib.adapters;

/**
 * Base of the view holders of SmartItemsListAdapter. The adapter keeps the position of the item
 * the row currently shows.
 */
public class ItemHolder {

    int position;
}
