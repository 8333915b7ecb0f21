/*
 * One wager as returned by the server: its id, contest id, leg, contest type, entry id and a list
 * of Detail items, mapped by Gson. It is Parcelable so it can be handed between Android
 * components. writeToParcel and the Parcel constructor move the fields in one fixed order. The
 * only constructor here takes a Parcel, so callers of this class do not build instances with new.
 */
package com.dalmenia.betdroid_lib.nativeNetwork.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Wager implements Parcelable {



    @SerializedName("Id")
    @Expose
    private long id;

    @SerializedName("ContestId")
    @Expose
    private long contestId;

    @SerializedName("Leg")
    @Expose
    private long leg;

    @SerializedName("ContestType")
    @Expose
    private String contestType;

    @SerializedName("EntryId")
    @Expose
    private long entryId;

    /**
     * Starts as null, so an object that never received Details, or one given setDetails(null),
     * holds null. Only the Parcel constructor guarantees a list.
     */
    @SerializedName("Details")
    @Expose
    private List<Detail> details = null;

    /**
     * Reads in the same order that writeToParcel writes: id, contestId, leg, contestType, entryId, details.
     * Keep the two methods in step, or values land in the wrong fields.
     */
    protected Wager(Parcel in) {
        this.id = in.readLong();
        this.contestId = in.readLong();
        this.leg = in.readLong();
        this.contestType = in.readString();
        this.entryId = in.readLong();
        // A fresh ArrayList is created first because readList fills an existing list rather than
        // returning a new one.
        this.details = new ArrayList<Detail>();
        in.readList(this.details, Detail.class.getClassLoader());
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getContestId() {
        return contestId;
    }

    public void setContestId(long contestId) {
        this.contestId = contestId;
    }

    public long getLeg() {
        return leg;
    }

    public void setLeg(long leg) {
        this.leg = leg;
    }

    public String getContestType() {
        return contestType;
    }

    public void setContestType(String contestType) {
        this.contestType = contestType;
    }


    public long getEntryId() {
        return entryId;
    }

    public void setEntryId(long entryId) {
        this.entryId = entryId;
    }

    public List<Detail> getDetails() {
        return details;
    }

    public void setDetails(List<Detail> details) {
        this.details = details;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(contestId);
        dest.writeLong(leg);
        dest.writeString(contestType);
        dest.writeLong(entryId);
        // writeList writes each Detail together with its type, so the Parcel constructor must pass
        // Detail's class loader to readList to rebuild the items.
        dest.writeList(details);
    }

    public static final Creator<Wager> CREATOR = new Creator<Wager>() {
        @Override
        public Wager createFromParcel(Parcel in) {
            return new Wager(in);
        }

        @Override
        public Wager[] newArray(int size) {
            return new Wager[size];
        }
    };
}
