package com.dalmenia.betdroid_lib.search;

/**
 * Name of a sport, league or event, looked up by id for the alerts lists.
 */
public class MyAlertsData {

    private final long mId;
    private final String mName;

    public MyAlertsData(long id, String name) {
        mId = id;
        mName = name;
    }
}
