package com.dalmenia.betdroid_lib.live_alerts;

import java.util.ArrayList;
import java.util.List;

/**
 * One live-alert subscription: the sport, event and league it is about, whether event and league
 * are live ones, the score changes to alert on and whether it is being added or removed. Absent
 * ids stay null.
 */
public class LiveAlertSubscriptionParams {

    /**
     * Travels as its ordinal, so the order of the constants is part of the protocol.
     */
    public enum SubscriptionAction {
        SUBSCRIBE,
        UNSUBSCRIBE
    }

    private SubscriptionAction action = SubscriptionAction.SUBSCRIBE;
    private Long sportId;
    private Long eventId;
    private Long eventGroupId;
    private Boolean eventLive;
    private Long leagueId;
    private Long leagueGroupId;
    private Boolean leagueLive;
    private List<Integer> cnsScoreIds = new ArrayList<>();

    public SubscriptionAction getAction() {
        return action;
    }

    public void setAction(SubscriptionAction action) {
        this.action = action;
    }

    public Long getSportId() {
        return sportId;
    }

    public void setSportId(Long sportId) {
        this.sportId = sportId;
    }

    public Long getEventId() {
        return eventId;
    }

    public void setEventId(Long eventId) {
        this.eventId = eventId;
    }

    public Long getEventGroupId() {
        return eventGroupId;
    }

    public void setEventGroupId(Long eventGroupId) {
        this.eventGroupId = eventGroupId;
    }

    public Boolean isEventLive() {
        return eventLive;
    }

    public void setEventLive(Boolean eventLive) {
        this.eventLive = eventLive;
    }

    public Long getLeagueId() {
        return leagueId;
    }

    public void setLeagueId(Long leagueId) {
        this.leagueId = leagueId;
    }

    public Long getLeagueGroupId() {
        return leagueGroupId;
    }

    public void setLeagueGroupId(Long leagueGroupId) {
        this.leagueGroupId = leagueGroupId;
    }

    public Boolean isLeagueLive() {
        return leagueLive;
    }

    public void setLeagueLive(Boolean leagueLive) {
        this.leagueLive = leagueLive;
    }

    /**
     * The score-change types to alert on; never null.
     */
    public List<Integer> getCNSScoreIds() {
        return cnsScoreIds;
    }

    public void setCNSScoreIds(List<Integer> cnsScoreIds) {
        this.cnsScoreIds = cnsScoreIds != null ? cnsScoreIds : new ArrayList<Integer>();
    }
}
