package com.dalmenia.betdroid_lib.wrapper_handler.nevada.ui;

/**
 * One row of the location settings list: a title and the description shown under it.
 */
public class LocationSettings {
    private final String title;
    private final String description;

    public LocationSettings(String title, String description) {
        this.title = title;
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
