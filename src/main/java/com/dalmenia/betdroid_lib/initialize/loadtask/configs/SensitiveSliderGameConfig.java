package com.dalmenia.betdroid_lib.initialize.loadtask.configs;

import java.util.ArrayList;

/**
 * Pages on which slider games are treated as sensitive: full URLs and regular expressions, kept as two lists of text.
 */
public class SensitiveSliderGameConfig {

    private volatile ArrayList<String> fullUrls;
    private volatile ArrayList<String> regexList;

    public void setFullUrls(ArrayList<String> fullUrls) {
        this.fullUrls = fullUrls;
    }

    public void setRegexList(ArrayList<String> regexList) {
        this.regexList = regexList;
    }
}
