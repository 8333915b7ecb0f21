/*
 * Builds the JSON body for submitting a sports bet from a model wager, a position and an encrypted
 * response string, each under its @SerializedName key. The nested Wager and Details classes form a
 * slimmer copy of a wager. Wager.getRequestWager converts the model wager into that copy, taking
 * its identifiers and only the id and wager id of each detail.
 */
package com.dalmenia.betdroid_lib.nativeNetwork.request;

import com.dalmenia.betdroid_lib.nativeNetwork.model.Detail;
import com.dalmenia.betdroid_lib.nativeNetwork.model.Position;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * @noinspection unused, unused
 */
public class SubmitSportsBetRequest {
    /**
     * Typed with the fully qualified model Wager, not the nested Wager declared below, which
     * shares its simple name; setWager takes the model object as is, and the nested form comes
     * only from getRequestWager.
     */
    @SerializedName("Wager")
    @Expose
    private com.dalmenia.betdroid_lib.nativeNetwork.model.Wager wager;

    @SerializedName("Position")
    @Expose
    private Position position;
    @SerializedName("VelveTecEncryptedResponse")
    @Expose
    private String velveTecEncryptedResponse;

    @SerializedName("LocationAddress")
    @Expose
    private String locationAddress;


    public com.dalmenia.betdroid_lib.nativeNetwork.model.Wager getWager() {
        return wager;
    }

    public void setWager(com.dalmenia.betdroid_lib.nativeNetwork.model.Wager wager) {
        this.wager = wager;
    }

    public Position getPosition() {
        return position;
    }

    public void setPosition(Position position) {
        this.position = position;
    }

    public String getVelveTecEncryptedResponse() {
        return velveTecEncryptedResponse;
    }

    public void setVelveTecEncryptedResponse(String velveTecEncryptedResponse) {
        this.velveTecEncryptedResponse = velveTecEncryptedResponse;
    }

    public static class Wager {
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
         * Starts as an empty list so getRequestWager can append to it straight after construction;
         * after setDetails(null), a later getDetails().add would throw.
         */
        @SerializedName("Details")
        @Expose
        private List<Details> details = new ArrayList<>();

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

        public List<Details> getDetails() {
            return details;
        }

        public void setDetails(List<Details> details) {
            this.details = details;
        }

        /**
         * Copies the model wager field by field into a new nested Wager and appends one Details
         * per model detail in iteration order. For example, model details (id 5, wagerId 9) and
         * (id 6, wagerId 9) become the Details list [(5, 9), (6, 9)], and any other detail data is
         * dropped. A null argument throws NullPointerException at the first getter.
         */
        public static Wager getRequestWager(com.dalmenia.betdroid_lib.nativeNetwork.model.Wager wager) {
            Wager requestWager = new Wager();
            requestWager.setId(wager.getId());
            requestWager.setContestId(wager.getContestId());
            requestWager.setContestType(wager.getContestType());
            requestWager.setLeg(wager.getLeg());
            requestWager.setEntryId(wager.getEntryId());
            for (Detail detail : wager.getDetails()) {
                requestWager.getDetails().add(new Details(detail.getId(), detail.getWagerId()));
            }
            return requestWager;
        }
    }

    /**
     * Holds just the two identifiers of a wager detail; it has only the two-argument constructor,
     * so code that builds one must supply both values.
     */
    public static class Details {
        @SerializedName("Id")
        @Expose
        private long id;

        @SerializedName("WagerId")
        @Expose
        private long wagerId;

        public Details(long id, long wagerId) {
            this.id = id;
            this.wagerId = wagerId;
        }

        public long getWagerId() {
            return wagerId;
        }

        public void setWagerId(long wagerId) {
            this.wagerId = wagerId;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }
    }
}
