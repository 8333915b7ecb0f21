/*
 * Gson model holding a Wager, an ETSN string, a SoldDt string and two position-validation objects.
 * It is also Parcelable, but writeToParcel and the Parcel constructor carry only the first three
 * fields.
 */
package com.dalmenia.betdroid_lib.nativeNetwork.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Declares only the protected Parcel constructor, so outside code cannot call new on it with no
 * arguments; Gson can still allocate it without calling a constructor.
 */
public class ContestSubmitSportsBetRes implements Parcelable {

    @SerializedName("Wager")
    @Expose
    private Wager wager;
    @SerializedName("ETSN")
    @Expose
    private String ETSN;
    /**
     * SoldDt is kept as the raw JSON string; no date parsing happens here.
     */
    @SerializedName("SoldDt")
    @Expose
    private String soldDt;

    /**
     *
     * @return
     * The wager
     */
    public Wager getWager() {
        return wager;
    }

    /**
     *
     * @param wager
     * The Wager
     */
    public void setWager(Wager wager) {
        this.wager = wager;
    }

    /**
     *
     * @return
     * The ETSN
     */
    public String getETSN() {
        return ETSN;
    }

    /**
     *
     * @param ETSN
     * The ETSN
     */
    public void setETSN(String ETSN) {
        this.ETSN = ETSN;
    }

    /**
     *
     * @return
     * The soldDt
     */
    public String getSoldDt() {
        return soldDt;
    }

    /**
     *
     * @param soldDt
     * The SoldDt
     */
    public void setSoldDt(String soldDt) {
        this.soldDt = soldDt;
    }

    @SerializedName("PositionValidation")
    @Expose
    private PositionValidation positionValidation;

    public PositionValidation getPositionValidation() {
        return positionValidation;
    }

    public void setPositionValidation(PositionValidation positionValidation) {
        this.positionValidation = positionValidation;
    }

    @SerializedName("VelveTecPositionValidationResp")
    @Expose
    private VelveTecPositionValidationResp velveTecPositionValidationResp;

    public VelveTecPositionValidationResp getVelveTecPositionValidationResp() {
        return velveTecPositionValidationResp;
    }

    public void setVelveTecPositionValidationResp(VelveTecPositionValidationResp velveTecPositionValidationResp) {
        this.velveTecPositionValidationResp = velveTecPositionValidationResp;
    }


    /**
     * Only wager, ETSN and soldDt travel through the parcel. positionValidation and
     * velveTecPositionValidationResp are null on the receiving side. Keep this order in step with
     * writeToParcel.
     */
    protected ContestSubmitSportsBetRes(Parcel in) {
        this.wager = in.readParcelable(Wager.class.getClassLoader());
        this.ETSN = in.readString();
        this.soldDt = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the Wager's class along with its contents, which is why the
        // reader passes Wager's class loader. A null wager is written as a null marker and read
        // back as null.
        dest.writeParcelable(this.wager, flags);
        dest.writeString(this.ETSN);
        dest.writeString(this.soldDt);
    }

    /**
     * Returns 0 since the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this field by the name CREATOR when unparcelling; createFromParcel hands the
     * Parcel to the protected constructor.
     */
    public static final Parcelable.Creator<ContestSubmitSportsBetRes> CREATOR = new Parcelable.Creator<ContestSubmitSportsBetRes>() {
        @Override
        public ContestSubmitSportsBetRes createFromParcel(Parcel source) {
            return new ContestSubmitSportsBetRes(source);
        }

        @Override
        public ContestSubmitSportsBetRes[] newArray(int size) {
            return new ContestSubmitSportsBetRes[size];
        }
    };
}
