package com.dalmenia.betdroid_lib.carousel.item;

import com.dalmenia.betdroid_lib.carousel.CarouselType;
import com.dalmenia.betdroid_lib.content_description.ContentDescription;
import com.dalmenia.betdroid_lib.content_description.ContentDescriptionType;

/**
 * An entry of the home carousel or of the bottom navigation bar. Its name and font icon are
 * those of its content description. Two items are equal when class, type, name and icon match
 * (subclasses add their own data).
 */
public class CarouselItem {

    private final CarouselType mType;
    private final ContentDescription mContentDescription;

    public CarouselItem(CarouselType type, ContentDescription contentDescription) {
        mType = type;
        mContentDescription = contentDescription;
    }

    /**
     * An item of the given type whose page is the lobby, the live page or an application screen.
     */
    public CarouselItem(CarouselType type, String name, String fontIcon) {
        this(type, new ContentDescription(descriptionType(type), type, name, fontIcon));
    }

    private static ContentDescriptionType descriptionType(CarouselType type) {
        switch (type) {
            case LOBBY:
                return ContentDescriptionType.lobby;
            case LIVE:
                return ContentDescriptionType.live;
            case PROMOTIONS:
                return ContentDescriptionType.promotions;
            default:
                return ContentDescriptionType.application;
        }
    }

    public CarouselType getType() {
        return mType;
    }

    public ContentDescription getContentDescription() {
        return mContentDescription;
    }

    public String getName() {
        return mContentDescription.getItemName();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || o.getClass() != getClass()) {
            return false;
        }
        CarouselItem other = (CarouselItem) o;
        return mType == other.mType
                && equal(getName(), other.getName())
                && equal(mContentDescription.getItemFontIcon(), other.mContentDescription.getItemFontIcon());
    }

    @Override
    public int hashCode() {
        int result = mType.hashCode();
        result = 31 * result + ((getName() == null) ? 0 : getName().hashCode());
        return result;
    }

    static boolean equal(Object a, Object b) {
        return (a == null) ? b == null : a.equals(b);
    }
}
