package com.dalmenia.betdroid_lib.ui;

/**
 * A screen whose content can be reloaded on request and whose periodic reloading can be stopped.
 */
public interface Refreshable {

    void refresh();

    void stopRefresh();
}
