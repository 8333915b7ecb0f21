/*
 * Holds one betting coupon as a mutable bean. The title is fixed at construction, and every other
 * field is filled afterwards through its setter, so until then objects read as null and numbers as
 * 0 or false. Only type has a getter. The events list and the market templates list are stored as
 * given, not copied, so changes the caller makes to them show through.
 */
package com.dalmenia.betdroid_lib.pos;

import android.text.format.Time;

import com.dalmenia.betdroid_lib.search.Event;

import java.util.List;

/**
 * A betting coupon: a titled selection of events with the market templates it offers.
 */
public class Coupon {

    private final String title;
    private int type;
    private List<Event> events;
    private String iconUrl;
    private int id;
    private boolean top;
    private String longDescription;
    private List<MarketTemplate> marketTemplates;
    /**
     * minimumEvents and maximumEvents are set independently. Nothing enforces minimum <= maximum
     * or checks either value against the events list.
     */
    private int maximumEvents;
    private int minimumEvents;
    private String name;
    private int order;
    private String shortDescription;
    private int sportId;
    private String sportName;
    /**
     * validFrom and validTo are kept as given; nothing here checks that validFrom is not after
     * validTo.
     */
    private Time validFrom;
    private Time validTo;

    /**
     * The title is the only value required up front, and nothing checks it for null.
     */
    public Coupon(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setEvents(List<Event> events) {
        this.events = events;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public void setLongDescription(String longDescription) {
        this.longDescription = longDescription;
    }

    public void setMarketTemplates(List<MarketTemplate> marketTemplates) {
        this.marketTemplates = marketTemplates;
    }

    public void setMaximumEvents(int maximumEvents) {
        this.maximumEvents = maximumEvents;
    }

    public void setMinimumEvents(int minimumEvents) {
        this.minimumEvents = minimumEvents;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    public void setSportId(int sportId) {
        this.sportId = sportId;
    }

    public void setSportName(String sportName) {
        this.sportName = sportName;
    }

    public void setValidFrom(Time validFrom) {
        this.validFrom = validFrom;
    }

    public void setValidTo(Time validTo) {
        this.validTo = validTo;
    }
}
