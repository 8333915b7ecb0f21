/*
 * Holds one league, filled through setters. Id, region id and sport id are boxed Longs, so each
 * stays null until its setter runs, and the setters take primitives, so none can be set back to
 * null.
 */
package com.dalmenia.betdroid_lib.search;

/**
 * A league (competition) with its region and sport.
 */
public class League extends AbstractContent {

    private Long mId;
    private String mName;
    private boolean mLive;
    private Long mRegionId;
    private String mRegionName;
    private Long mSportId;
    private String mSportName;

    public Long getId() {
        return mId;
    }

    public void setId(long id) {
        mId = id;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setLive(boolean live) {
        mLive = live;
    }

    public void setRegionId(long regionId) {
        mRegionId = regionId;
    }

    public void setRegionName(String regionName) {
        mRegionName = regionName;
    }

    /**
     * Null when setSportId was never called; unboxing it to a long then throws
     * NullPointerException.
     */
    public Long getSportId() {
        return mSportId;
    }

    public void setSportId(long sportId) {
        mSportId = sportId;
    }

    public void setSportName(String sportName) {
        mSportName = sportName;
    }
}
