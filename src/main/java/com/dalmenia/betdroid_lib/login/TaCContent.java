package com.dalmenia.betdroid_lib.login;

/**
 * The terms-and-conditions page: its HTML text, the text beside the accept checkbox, the title
 * and the label of the submit button.
 */
public class TaCContent {

    public final String TaCText;
    public final String checkBoxText;
    public final String TaCTitle;
    public final String submitButtonText;

    public TaCContent(String TaCText, String checkBoxText, String TaCTitle, String submitButtonText) {
        this.TaCText = TaCText;
        this.checkBoxText = checkBoxText;
        this.TaCTitle = TaCTitle;
        this.submitButtonText = submitButtonText;
    }
}
