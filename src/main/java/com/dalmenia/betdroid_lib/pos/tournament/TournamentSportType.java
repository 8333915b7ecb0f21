/*
 * Names one sport of a tournament by entity type, name and id; it has setters only, and sportId
 * stays 0 until set.
 */
package com.dalmenia.betdroid_lib.pos.tournament;

/**
 * A sport a tournament belongs to.
 */
public class TournamentSportType {

    private String entityType;
    private String sportName;
    private long sportId;

    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    public void setSportName(String sportName) {
        this.sportName = sportName;
    }

    public void setSportId(long sportId) {
        this.sportId = sportId;
    }
}
