package com.dalmenia.betdroid_lib.freebet;

import com.dalmenia.betdroid_lib.search.League;
import com.dalmenia.betdroid_lib.search.Sport;

import java.util.List;

/**
 * A free bet granted to the user: its value, validity, the channel it may be used on and the
 * sport or leagues it is limited to. Dates are UTC milliseconds.
 */
public class FreeBet {

    /**
     * Where the free bet can be placed.
     */
    public enum ChannelType {
        ALL(0),
        ONLINE(1),
        MOBILE(2),
        /**
         * An id this app does not know.
         */
        UNKNOWN(-1);

        private final int id;

        ChannelType(int id) {
            this.id = id;
        }

        public static ChannelType getTypeById(int id) {
            for (ChannelType type : values()) {
                if (type.id == id) {
                    return type;
                }
            }
            return UNKNOWN;
        }
    }

    /**
     * What the free bet is limited to: nothing, one sport, or a list of leagues.
     */
    public enum LeaguesType {
        ALL(0),
        SPORT(1),
        LEAGUES(2),
        /**
         * An id this app does not know.
         */
        UNKNOWN(-1);

        private final int id;

        LeaguesType(int id) {
            this.id = id;
        }

        public static LeaguesType getTypeById(int id) {
            for (LeaguesType type : values()) {
                if (type.id == id) {
                    return type;
                }
            }
            return UNKNOWN;
        }
    }

    /**
     * Position of the free bet in the server's answer.
     */
    private final int index;
    private long serverTime;
    private long id;
    private long code;
    private ChannelType channel;
    private double amount;
    private String currency;
    private LeaguesType leaguesType;
    private long openDate;
    private long expirationDate;
    private Sport sport;
    private List<League> leagues;
    private boolean isSportsInLeaguesMixed;

    public FreeBet(int index) {
        this.index = index;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setCode(long code) {
        this.code = code;
    }

    public void setChannel(ChannelType channel) {
        this.channel = channel;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setLeaguesType(LeaguesType leaguesType) {
        this.leaguesType = leaguesType;
    }

    public void setOpenDate(long openDate) {
        this.openDate = openDate;
    }

    public long getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(long expirationDate) {
        this.expirationDate = expirationDate;
    }

    public void setSport(Sport sport) {
        this.sport = sport;
    }

    public void setLeagues(List<League> leagues) {
        this.leagues = leagues;
    }

    /**
     * Set when the leagues of the free bet belong to different sports.
     */
    public void setIsSportsInLeaguesMixed(boolean isSportsInLeaguesMixed) {
        this.isSportsInLeaguesMixed = isSportsInLeaguesMixed;
    }
}
