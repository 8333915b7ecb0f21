package com.dalmenia.betdroid_lib.favourites;

/**
 * One slot of the user favourites list. An empty slot does not exist (isExist is false) and is
 * stored with an empty favourite string.
 */
public interface UFSportsListMember {

    boolean isExist();

    /**
     * The stored form "type,languageId,sportId,leagueId,name", or "" for an empty slot.
     */
    String getFavouriteString();

    String getKey();

    String getName();

    void setName(String name);

    boolean isLive();

    void setLive(boolean live);

    void setNumEvents(int numEvents);

    void setSportName(String sportName);

    void setLocation(String location);
}
