/*
 * Holds one market of an event, filled through setters, with its results in a list. The owning
 * event is fixed at construction. Results can be read as the live list, which callers append to,
 * or as an array copy.
 */
package com.dalmenia.betdroid_lib.search;

import java.util.ArrayList;
import java.util.List;

/**
 * A market of an event with its results (options).
 */
public class Game {

    private final Event mEvent;
    private final List<Result> mResults = new ArrayList<Result>();
    private long mId;
    private String mName;
    private int mMarketTemplateId;
    private boolean m23Way;
    private ComboRestriction mComboRestriction;
    private boolean mOnline;

    public Game(Event event) {
        mEvent = event;
    }

    public void setId(long id) {
        mId = id;
    }

    public void setName(String name) {
        mName = name;
    }

    public int getMarketTemplateId() {
        return mMarketTemplateId;
    }

    public void setMarketTemplateId(int marketTemplateId) {
        mMarketTemplateId = marketTemplateId;
    }

    public void set23Way(boolean is23Way) {
        m23Way = is23Way;
    }

    public void setComboRestriction(ComboRestriction comboRestriction) {
        mComboRestriction = comboRestriction;
    }

    public boolean isOnline() {
        return mOnline;
    }

    public void setOnline(boolean online) {
        mOnline = online;
    }

    /**
     * The live list; results are added to it directly.
     */
    public List<Result> getResultsList() {
        // Returns the game's own list, not a copy, so whatever is added through it becomes part of
        // the game.
        return mResults;
    }

    public Result[] getResults() {
        // Returns a new array on each call, so changes to it do not reach the game; the array is
        // sized to the list so toArray fills it in place.
        return mResults.toArray(new Result[mResults.size()]);
    }
}
