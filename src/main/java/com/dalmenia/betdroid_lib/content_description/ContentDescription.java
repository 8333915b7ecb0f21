package com.dalmenia.betdroid_lib.content_description;

import android.os.Parcelable;

import com.dalmenia.betdroid_lib.carousel.CarouselType;

/**
 * Describes a page of the home content: what it shows, the carousel entry it belongs to and the
 * name and font icon of that entry. It also carries the saved list position of the page. Two
 * descriptions are equal when class, type, carousel type and name match (the saved list position
 * does not count), so a description can key cached page data.
 */
public class ContentDescription {

    public final ContentDescriptionType type;
    private final CarouselType mCarouselType;
    private final String mItemName;
    private final String mItemFontIcon;
    private Parcelable mListViewState;
    private boolean mSmartNavigation = true;

    public ContentDescription(ContentDescriptionType type, CarouselType carouselType, String itemName,
                              String itemFontIcon) {
        this.type = type;
        mCarouselType = carouselType;
        mItemName = itemName;
        mItemFontIcon = itemFontIcon;
    }

    public CarouselType getCarouselType() {
        return mCarouselType;
    }

    public String getItemName() {
        return mItemName;
    }

    public String getItemFontIcon() {
        return mItemFontIcon;
    }

    public Parcelable getListViewState() {
        return mListViewState;
    }

    public void setListViewState(Parcelable listViewState) {
        mListViewState = listViewState;
    }

    /**
     * The page was reached by a direct choice, so it is not rearranged by smart navigation.
     */
    public void disableSmartNavigation() {
        mSmartNavigation = false;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || o.getClass() != getClass()) {
            return false;
        }
        ContentDescription other = (ContentDescription) o;
        return type == other.type
                && mCarouselType == other.mCarouselType
                && equal(mItemName, other.mItemName);
    }

    @Override
    public int hashCode() {
        int result = (type == null) ? 0 : type.hashCode();
        result = 31 * result + ((mCarouselType == null) ? 0 : mCarouselType.hashCode());
        result = 31 * result + ((mItemName == null) ? 0 : mItemName.hashCode());
        return result;
    }

    static boolean equal(Object a, Object b) {
        return (a == null) ? b == null : a.equals(b);
    }
}
