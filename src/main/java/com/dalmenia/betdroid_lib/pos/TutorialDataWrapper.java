package com.dalmenia.betdroid_lib.pos;

import java.util.List;

/**
 * A tutorial folder: its key ("default" or an app version name) and its pages.
 */
public class TutorialDataWrapper {

    private final String key;
    private final List<TutorialData> tutorialDataList;

    public TutorialDataWrapper(String key, List<TutorialData> tutorialDataList) {
        this.key = key;
        this.tutorialDataList = tutorialDataList;
    }

    public String getKey() {
        return key;
    }

    public List<TutorialData> getTutorialDataList() {
        return tutorialDataList;
    }
}
