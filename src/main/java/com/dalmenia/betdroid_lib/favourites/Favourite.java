package com.dalmenia.betdroid_lib.favourites;

import com.dalmenia.betdroid_lib.search.League;
import com.dalmenia.betdroid_lib.search.Participant;

/**
 * A user favourite (a league or a team/player of a sport) in one slot of the favourites list.
 * Two favourites are equal when type, sport, league and name (ignoring case) match; key,
 * language and overview data do not count.
 */
public class Favourite implements UFSportsListMember {

    public enum Type {
        LEAGUE,
        PLAYER_TEAM;

        /**
         * The type of a stored type code (the constant name, any case), or null.
         */
        static Type fromCode(String code) {
            for (Type type : values()) {
                if (type.name().equalsIgnoreCase(code)) {
                    return type;
                }
            }
            return null;
        }
    }

    /**
     * Overview of a favourite from the bet search service; a null field means the service sent
     * no value for it.
     */
    public static class Overview {
        public Boolean isLive;
        public Integer eventsCount;
        public String sportName;
        public String regionName;
        public String fullName;
        public String shortName;
    }

    private String mKey;
    private String mType = "";
    private int mLanguageID;
    private Long mSportID = 0L;
    private int mLeagueID;
    private String mName = "";
    private int mNumEvents;
    private boolean mLive;
    private String mLocation;
    private String mSportName;

    public Favourite() {
    }

    public Favourite(Favourite other) {
        mKey = other.mKey;
        mType = other.mType;
        mLanguageID = other.mLanguageID;
        mSportID = other.mSportID;
        mLeagueID = other.mLeagueID;
        mName = other.mName;
        mNumEvents = other.mNumEvents;
        mLive = other.mLive;
        mLocation = other.mLocation;
        mSportName = other.mSportName;
    }

    /**
     * A team/player favourite of the given sport.
     */
    public Favourite(long sportId, Participant participant) {
        mType = Type.PLAYER_TEAM.name();
        mSportID = sportId;
        mName = participant.getName();
    }

    @Override
    public boolean isExist() {
        return mType != null && !mType.isEmpty();
    }

    @Override
    public String getFavouriteString() {
        if (!isExist()) {
            return "";
        }
        return mType + "," + mLanguageID + "," + mSportID + "," + mLeagueID + "," + mName;
    }

    @Override
    public String getKey() {
        return mKey;
    }

    public void setKey(String key) {
        mKey = key;
    }

    public Type getType() {
        return Type.fromCode(mType);
    }

    public void setType(Type type) {
        mType = type.name();
    }

    /**
     * Sets the stored type code; "" empties the slot.
     */
    public void setType(String type) {
        mType = type;
    }

    public void setLanguageID(int languageID) {
        mLanguageID = languageID;
    }

    public Long getSportID() {
        return mSportID;
    }

    public void setSportID(Long sportID) {
        mSportID = sportID;
    }

    public int getLeagueID() {
        return mLeagueID;
    }

    public void setLeagueID(int leagueID) {
        mLeagueID = leagueID;
    }

    /**
     * The league this favourite stands for, built from its league id, name and sport.
     */
    public League getLeague() {
        League league = new League();
        league.setId(mLeagueID);
        league.setName(mName);
        league.setSportId(mSportID);
        return league;
    }

    @Override
    public String getName() {
        return mName;
    }

    @Override
    public void setName(String name) {
        mName = name;
    }

    @Override
    public boolean isLive() {
        return mLive;
    }

    @Override
    public void setLive(boolean live) {
        mLive = live;
    }

    @Override
    public void setNumEvents(int numEvents) {
        mNumEvents = numEvents;
    }

    @Override
    public void setSportName(String sportName) {
        mSportName = sportName;
    }

    @Override
    public void setLocation(String location) {
        mLocation = location;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Favourite)) {
            return false;
        }
        Favourite other = (Favourite) o;
        return equalsText(mType, other.mType)
                && equalsId(mSportID, other.mSportID)
                && mLeagueID == other.mLeagueID
                && equalsText(mName, other.mName);
    }

    @Override
    public int hashCode() {
        int result = (mType == null) ? 0 : mType.toLowerCase().hashCode();
        result = 31 * result + ((mSportID == null) ? 0 : mSportID.hashCode());
        result = 31 * result + mLeagueID;
        result = 31 * result + ((mName == null) ? 0 : mName.toLowerCase().hashCode());
        return result;
    }

    private static boolean equalsText(String a, String b) {
        return (a == null) ? b == null : a.equalsIgnoreCase(b);
    }

    private static boolean equalsId(Long a, Long b) {
        return (a == null) ? b == null : a.equals(b);
    }
}
