package com.dalmenia.betdroid_lib.pos;

/**
 * A help text with its header, as read from a content item.
 */
public class HelpData {

    private String headerText;
    private String message;

    public void setHeaderText(String headerText) {
        this.headerText = headerText;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
