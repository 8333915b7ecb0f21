/*
 * Maps one JSON object, keyed by names such as Sport, GameNumber, Play and Graded, onto fields,
 * and can be flattened into an Android Parcel. The parcel carries every field except odds and
 * errors. It puts a presence byte before each nullable score so that null survives the round trip.
 * totalScoreTiebreaker turns a CorrectTotalScore detail into display text, either its final score
 * when graded or "Pending".
 */
package com.dalmenia.betdroid_lib.nativeNetwork.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalmenia.betdroid_lib.nativeNetwork.api_fault.ApiFaultException2;
import com.dalmenia.betdroid_lib.nativeNetwork.contest.GamePlay;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Detail implements Parcelable {

    /**
     * Bound to the JSON key "$type" and kept as plain text; Gson does not choose a subclass from
     * it.
     */
    @SerializedName("$type")
    @Expose
    private String $type;
    @SerializedName("Sport")
    @Expose
    private String sport;
    @SerializedName("GameNumber")
    @Expose
    private long gameNumber;
    @SerializedName("Play")
    @Expose
    private String play;
    @SerializedName("Points")
    @Expose
    private double points;
    /**
     * Boxed Integer, so it is null when Odds is absent; the getter hands it back typed as Object.
     */
    @SerializedName("Odds")
    @Expose
    private Integer odds;
    @SerializedName("Description")
    @Expose
    private String description;
    @SerializedName("DescriptionEx")
    @Expose
    private String descriptionEx;

    /**
     * @return The errors
     */
    public List<ApiFaultException2> getErrors() {
        return errors;
    }

    /**
     * @param errors The Errors
     */
    public void setErrors(List<ApiFaultException2> errors) {
        this.errors = errors;
    }

    /**
     * Declared after its accessors; Gson binds it by the annotation, so its position in the class
     * does not matter.
     */
    @SerializedName("Errors")
    @Expose
    private List<ApiFaultException2> errors;
    /**
     * A primitive boolean, so a missing Graded key reads as false.
     */
    @SerializedName("Graded")
    @Expose
    private boolean graded;
    @SerializedName("Result")
    @Expose
    private int result;
    /**
     * vScore and hScore are nullable Integers; the parcel code writes a flag byte before each so
     * that a null score stays distinct from zero.
     */
    @SerializedName("VScore")
    @Expose
    private Integer vScore;
    @SerializedName("HScore")
    @Expose
    private Integer hScore;
    @SerializedName("Id")
    @Expose
    private long id;
    @SerializedName("WagerId")
    @Expose
    private long wagerId;

    /**
     * @return The $type
     */
    public String get$type() {
        return $type;
    }

    /**
     * @param type The $type
     */
    public void set$type(String type) {
        this.$type = type;
    }

    /**
     * @return The sport
     */
    public String getSport() {
        return sport;
    }

    /**
     * @param sport The Sport
     */
    public void setSport(String sport) {
        this.sport = sport;
    }

    /**
     * @return The gameNumber
     */
    public long getGameNumber() {
        return gameNumber;
    }

    /**
     * @param gameNumber The GameNumber
     */
    public void setGameNumber(long gameNumber) {
        this.gameNumber = gameNumber;
    }

    /**
     * @return The play
     */
    public String getPlay() {
        return play;
    }

    /**
     * @param play The Play
     */
    public void setPlay(String play) {
        this.play = play;
    }

    /**
     * @return The points
     */
    public double getPoints() {
        return points;
    }

    /**
     * @param points The Points
     */
    public void setPoints(double points) {
        this.points = points;
    }

    /**
     * @return The odds
     */
    public Object getOdds() {
        // Callers get the Integer as an Object and must cast it to Integer to use it as a number.
        return odds;
    }

    /**
     * @param odds The Odds
     */
    public void setOdds(Integer odds) {
        this.odds = odds;
    }

    /**
     * @return The description
     */
    public String getDescription() {
        return description;
    }

    /**
     * @param description The Description
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * @return The descriptionEx
     */
    public String getDescriptionEx() {
        return descriptionEx;
    }

    /**
     * @param descriptionEx The DescriptionEx
     */
    public void setDescriptionEx(String descriptionEx) {
        this.descriptionEx = descriptionEx;
    }

    /**
     * @return The graded
     */
    public boolean isGraded() {
        return graded;
    }

    /**
     * @param graded The Graded
     */
    public void setGraded(boolean graded) {
        this.graded = graded;
    }

    /**
     * @return The result
     */
    public int getResult() {
        return result;
    }

    /**
     * @param result The Result
     */
    public void setResult(int result) {
        this.result = result;
    }

    /**
     * @return The vScore
     */
    public Integer getVScore() {
        return vScore;
    }

    /**
     * @param vScore The VScore
     */
    public void setVScore(Integer vScore) {
        this.vScore = vScore;
    }

    /**
     * @return The hScore
     */
    public Integer getHScore() {
        return hScore;
    }

    /**
     * @param hScore The HScore
     */
    public void setHScore(Integer hScore) {
        this.hScore = hScore;
    }

    /**
     * @return The id
     */
    public long getId() {
        return id;
    }

    /**
     * @param id The Id
     */
    public void setId(long id) {
        this.id = id;
    }

    /**
     * @return The wagerId
     */
    public long getWagerId() {
        return wagerId;
    }

    /**
     * @param wagerId The WagerId
     */
    public void setWagerId(long wagerId) {
        this.wagerId = wagerId;
    }

    /**
     * Reads only the detail passed in, not this instance. Returns "" unless that detail's play
     * equals the enum name of GamePlay.CorrectTotalScore exactly; a null play also gives "",
     * because equals is called on the enum name.
     */
    public String totalScoreTiebreaker(Detail detail) {
        if (GamePlay.CorrectTotalScore.name().equals(detail.getPlay())) {
            if (detail.isGraded()) {
                // The parentheses make the two scores add as numbers before the text is joined:
                // VScore 21 and HScore 17 give "Final Score 21 - 17(38)", with no space before the
                // bracket.
                return "Final Score " + detail.getVScore() + " - " + detail.getHScore() + "(" + (detail.getVScore() + detail.getHScore()) + ")";
            } else
                return "Pending";
        }
        return "";
    }


    /**
     * Explicit because the Parcel constructor removes the implicit no-args one, which Gson would
     * otherwise use.
     */
    public Detail() {
    }

    protected Detail(Parcel in) {
        this.$type = in.readString();
        this.sport = in.readString();
        this.gameNumber = in.readLong();
        this.play = in.readString();
        this.points = in.readDouble();
        this.description = in.readString();
        this.descriptionEx = in.readString();
        // graded was written as one byte, 1 for true and 0 for false, and any nonzero byte reads
        // as true.
        this.graded = in.readByte() != 0;
        this.result = in.readInt();
        // A 0 flag byte means writeToParcel found vScore null and wrote no int after it; reading
        // an int anyway would shift every later field.
        if (in.readByte() == 0) {
            vScore = null;
        } else {
            this.vScore = in.readInt();
        }
        if (in.readByte() == 0) {
            hScore = null;
        } else {
            this.hScore = in.readInt();
        }
        this.id = in.readLong();
        this.wagerId = in.readLong();
    }

    /**
     * Android locates this field by the name CREATOR to rebuild a Detail from a Parcel.
     */
    public static final Parcelable.Creator<Detail> CREATOR = new Parcelable.Creator<Detail>() {
        @Override
        public Detail createFromParcel(Parcel source) {
            return new Detail(source);
        }

        @Override
        public Detail[] newArray(int size) {
            return new Detail[size];
        }
    };

    /**
     * Field order here must match the Parcel constructor exactly. Odds and errors are skipped, so
     * both are null on a rebuilt instance.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.$type);
        dest.writeString(this.sport);
        dest.writeLong(this.gameNumber);
        dest.writeString(this.play);
        dest.writeDouble(this.points);
        dest.writeString(this.description);
        dest.writeString(this.descriptionEx);
        dest.writeByte(this.graded ? (byte) 1 : (byte) 0);
        dest.writeInt(this.result);
        // Writes a lone 0 for a null score, or a 1 followed by the int, which is the layout the
        // constructor's flag checks expect.
        if (vScore == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.vScore);
        }
        if (hScore == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.hScore);
        }
        // id and wagerId come last, after both score slots, so any change to the flag layout must
        // keep the reader in step.
        dest.writeLong(this.id);
        dest.writeLong(this.wagerId);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
