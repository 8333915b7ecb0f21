package com.dalmenia.betdroid_lib.adapters;

/**
 * An item of a SmartItemsListAdapter; its view type picks the row layout.
 */
public interface ISmartItem {

    /**
     * Index into the adapter's row layouts.
     */
    int getViewType();
}
