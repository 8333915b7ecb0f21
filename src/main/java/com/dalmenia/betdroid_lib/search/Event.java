/*
 * Holds one sports event as a mutable bean filled through setters, with its markets kept in game
 * groups. getGames flattens the groups into a new list in group order, so callers can change that
 * list without touching the event. The id getter returns a boxed Long that stays null until setId
 * is called, which tells an event whose id was never set apart from one with id zero.
 */
package com.dalmenia.betdroid_lib.search;

import android.text.format.Time;

import java.util.ArrayList;
import java.util.List;

/**
 * A sports event as the bet search service and the coupon service describe it.
 */
public class Event extends AbstractContent {

    /**
     * Boxed so that an unset id is null rather than 0; setId takes a primitive, so once set the id
     * can never go back to null.
     */
    private Long mId;
    private String mPartnerId;
    private long mSportId;
    private Time mStartTime;
    private long mEventGroupId;
    private boolean mLive;
    private long mLeagueId;
    private long mLeagueGroupId;
    private boolean mPlayable;
    private String mLeagueName;
    private String mName;
    private String mEventShortName;
    private String mVideoId;
    private String mVideoProvider;
    /**
     * Not final: setParticipants replaces this with the caller's own list, so later changes the
     * caller makes to that list show here.
     */
    private List<Participant> mParticipants = new ArrayList<Participant>();
    /**
     * Final and only appended to, through addGameGroup.
     */
    private final List<GameGroup> mGameGroups = new ArrayList<GameGroup>();

    public Long getId() {
        return mId;
    }

    /**
     * Autoboxes the primitive into the Long field.
     */
    public void setId(long id) {
        mId = id;
    }

    public void setPartnerId(String partnerId) {
        mPartnerId = partnerId;
    }

    public void setSportId(long sportId) {
        mSportId = sportId;
    }

    public Time getStartTime() {
        return mStartTime;
    }

    public void setStartTime(Time startTime) {
        mStartTime = startTime;
    }

    public void setEventGroupId(long eventGroupId) {
        mEventGroupId = eventGroupId;
    }

    public boolean isLive() {
        return mLive;
    }

    public void setLive(boolean live) {
        mLive = live;
    }

    public void setLeagueId(long leagueId) {
        mLeagueId = leagueId;
    }

    public void setLeagueGroupId(long leagueGroupId) {
        mLeagueGroupId = leagueGroupId;
    }

    public void setPlayable(boolean playable) {
        mPlayable = playable;
    }

    public void setLeagueName(String leagueName) {
        mLeagueName = leagueName;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setEventShortName(String eventShortName) {
        mEventShortName = eventShortName;
    }

    public String getVideoId() {
        return mVideoId;
    }

    public void setVideoId(String videoId) {
        mVideoId = videoId;
    }

    public String getVideoProvider() {
        return mVideoProvider;
    }

    public void setVideoProvider(String videoProvider) {
        mVideoProvider = videoProvider;
    }

    public void setParticipants(List<Participant> participants) {
        mParticipants = participants;
    }

    /**
     * Groups keep their insertion order, which getGames follows.
     */
    public void addGameGroup(GameGroup gameGroup) {
        mGameGroups.add(gameGroup);
    }

    /**
     * Every game of every group, in group order. The list is a new one on each call.
     */
    public List<Game> getGames() {
        List<Game> games = new ArrayList<Game>();
        for (GameGroup group : mGameGroups) {
            // Copies each group's games into the new list; for example, groups of 2 and 3 games
            // give a list of 5, with the first group's games first.
            games.addAll(group.getGames());
        }
        return games;
    }
}
