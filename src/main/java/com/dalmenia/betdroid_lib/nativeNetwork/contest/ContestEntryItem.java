/*
 * Describes one contest entry row (name, pick status, warning and selection flags, entry id) and
 * makes it Parcelable so it can move between Android components. writeToParcel writes the fields
 * and the Parcel constructor, reached through CREATOR, reads them back in the same fixed order:
 * two strings, three booleans as bytes, then the long id.
 */
package com.dalmenia.betdroid_lib.nativeNetwork.contest;

import android.os.Parcel;
import android.os.Parcelable;

public class ContestEntryItem implements Parcelable {
    private String entryName = "";
    private String entryPickStatus = "";
    private boolean picksNeededWarning = false;
    private boolean isCurrentLegActive = false;
    private boolean canSelect = false;
    /**
     * Defaults to 0 until setEntryId is called, and that 0 is written to the parcel if it is never
     * set.
     */
    private long entryId;

    public String getEntryName() {
        return entryName;
    }

    public void setEntryName(String entryName) {
        this.entryName = entryName;
    }

    public String getEntryPickStatus() {
        return entryPickStatus;
    }

    public void setEntryPickStatus(String entryPickStatus) {
        this.entryPickStatus = entryPickStatus;
    }

    public boolean isPicksNeededWarning() {
        return picksNeededWarning;
    }

    public void setPicksNeededWarning(boolean picksNeededWarning) {
        this.picksNeededWarning = picksNeededWarning;
    }

    public boolean isCurrentLegActive() {
        return isCurrentLegActive;
    }

    public void setCurrentLegActive(boolean currentLegActive) {
        isCurrentLegActive = currentLegActive;
    }

    public boolean isCanSelect() {
        return canSelect;
    }

    public void setCanSelect(boolean canSelect) {
        this.canSelect = canSelect;
    }

    public ContestEntryItem() {
    }

    /**
     * Reads must mirror writeToParcel exactly; swapping any two reads, or adding a field on only
     * one side, silently gives values to the wrong fields.
     */
    protected ContestEntryItem(Parcel in) {
        entryName = in.readString();
        entryPickStatus = in.readString();
        // Booleans travel as one byte each; any nonzero byte reads as true, matching the 1 or 0
        // written below.
        picksNeededWarning = in.readByte() != 0;
        isCurrentLegActive = in.readByte() != 0;
        canSelect = in.readByte() != 0;
        entryId = in.readLong();
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild entries, and newArray gives
     * typed arrays for parcelled lists.
     */
    public static final Creator<ContestEntryItem> CREATOR = new Creator<ContestEntryItem>() {
        @Override
        public ContestEntryItem createFromParcel(Parcel in) {
            return new ContestEntryItem(in);
        }

        @Override
        public ContestEntryItem[] newArray(int size) {
            return new ContestEntryItem[size];
        }
    };

    public long getEntryId() {
        return entryId;
    }

    public void setEntryId(long entryId) {
        this.entryId = entryId;
    }

    @Override
    public int describeContents() {
        // Zero means the parcelled contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The empty-string defaults only hold if nobody sets null; a null written here comes back
        // as null from readString.
        dest.writeString(entryName);
        dest.writeString(entryPickStatus);
        dest.writeByte((byte) (picksNeededWarning ? 1 : 0));
        dest.writeByte((byte) (isCurrentLegActive ? 1 : 0));
        dest.writeByte((byte) (canSelect ? 1 : 0));
        dest.writeLong(entryId);
    }
}
