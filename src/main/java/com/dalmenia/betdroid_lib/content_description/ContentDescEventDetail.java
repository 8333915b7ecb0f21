/*
 * Describes one event's details page, where two descriptions are equal only if the event id and
 * the live flag also match.
 */
package com.dalmenia.betdroid_lib.content_description;

import com.dalmenia.betdroid_lib.carousel.CarouselType;

/**
 * The details page of one event.
 */
public class ContentDescEventDetail extends ContentDescription {

    private final Long mEventId;
    private final boolean mLive;

    public ContentDescEventDetail(Long eventId, String eventName, boolean live) {
        super(ContentDescriptionType.event_detail, CarouselType.EVENT, eventName, null);
        mEventId = eventId;
        mLive = live;
    }

    public boolean isLive() {
        return mLive;
    }

    @Override
    public boolean equals(Object o) {
        // The cast is safe after super.equals has matched the class. The live and pre-match pages
        // of one event are unequal.
        return super.equals(o) && equal(mEventId, ((ContentDescEventDetail) o).mEventId)
                && mLive == ((ContentDescEventDetail) o).mLive;
    }

    @Override
    public int hashCode() {
        // mLive is left out of the hash, which still holds up, because equal descriptions always
        // share the event id and so the hash.
        return 31 * super.hashCode() + ((mEventId == null) ? 0 : mEventId.hashCode());
    }
}
