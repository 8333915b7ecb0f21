/*
 * Describes a bet search page narrowed by up to three optional ids, and adds all three to equality
 * and the hash. A null id matches only a null id.
 */
package com.dalmenia.betdroid_lib.content_description;

import com.dalmenia.betdroid_lib.carousel.CarouselType;

/**
 * A bet search page, narrowed by sport, region and league (each may be null).
 */
public class ContentDescMS2BetSearch extends ContentDescription {

    private final Long mSportId;
    private final Long mRegionId;
    private final Long mLeagueId;

    public ContentDescMS2BetSearch(CarouselType carouselType, String itemName, String itemFontIcon,
                                   Long sportId, Long regionId, Long leagueId) {
        super(ContentDescriptionType.bet_search, carouselType, itemName, itemFontIcon);
        mSportId = sportId;
        mRegionId = regionId;
        mLeagueId = leagueId;
    }

    public Long getSportId() {
        return mSportId;
    }

    public Long getRegionId() {
        return mRegionId;
    }

    public Long getLeagueId() {
        return mLeagueId;
    }

    @Override
    public boolean equals(Object o) {
        // The base check needs the same class, type, carousel type and name but ignores the font
        // icon, so two searches differing only in icon are equal.
        if (!super.equals(o)) {
            return false;
        }
        // The cast cannot fail, because super.equals already required the same class.
        ContentDescMS2BetSearch other = (ContentDescMS2BetSearch) o;
        return equal(mSportId, other.mSportId) && equal(mRegionId, other.mRegionId)
                && equal(mLeagueId, other.mLeagueId);
    }

    @Override
    public int hashCode() {
        // Each id is folded in with the usual 31 multiplier and a null id counts as 0. For
        // example, base 1 with ids 2, null, null gives ((31*1+2)*31+0)*31+0 = 31713.
        int result = super.hashCode();
        result = 31 * result + ((mSportId == null) ? 0 : mSportId.hashCode());
        result = 31 * result + ((mRegionId == null) ? 0 : mRegionId.hashCode());
        result = 31 * result + ((mLeagueId == null) ? 0 : mLeagueId.hashCode());
        return result;
    }
}
