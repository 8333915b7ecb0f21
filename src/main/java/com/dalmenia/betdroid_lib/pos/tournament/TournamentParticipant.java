package com.dalmenia.betdroid_lib.pos.tournament;

/**
 * A country or club taking part in a tournament. Type 0 is a country, 1 a club.
 */
public class TournamentParticipant {

    private String title;
    private String shotTitle;
    private int regionId;
    private int type;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setShotTitle(String shotTitle) {
        this.shotTitle = shotTitle;
    }

    public void setRegionId(int regionId) {
        this.regionId = regionId;
    }

    public void setType(int type) {
        this.type = type;
    }
}
