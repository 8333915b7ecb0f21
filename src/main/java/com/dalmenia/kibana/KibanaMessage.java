/*
 * Gson model for one log record: timestamp, user name, SDK version, device fingerprint and event
 * details. The annotations map fields to JSON keys, so sdkVersion is written as
 * "kibana_sdkVersion" and kibanaEventDetails as "eventDetails". KinesisLogger keeps one instance
 * of this model, and on every event it refreshes the timestamp and event details and then
 * serialises the whole object.
 */
package com.dalmenia.kibana;

import com.dalmenia.kibana.model.KibanaDeviceFingerPrint;
import com.dalmenia.kibana.model.KibanaEventDetails;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class KibanaMessage {

        @Expose
        @SerializedName("timestamp")
        private String timestamp;
        @Expose
        @SerializedName("userName")
        private String userName;
        @Expose
        @SerializedName("kibana_sdkVersion")
        private String sdkVersion;
        @Expose
        @SerializedName("deviceFingerPrint")
        private KibanaDeviceFingerPrint deviceFingerPrint;
        @Expose
        @SerializedName("eventDetails")
        private KibanaEventDetails kibanaEventDetails;

    /**
     * Lets callers create the object empty and fill it through the setters.
     */
    public KibanaMessage() {
    }

    /**
     * timestamp and userName stay null until they are set. A default Gson leaves null fields out
     * of the JSON.
     */
    public KibanaMessage(String sdkVersion, KibanaDeviceFingerPrint deviceFingerPrint, KibanaEventDetails kibanaEventDetails) {
        this.sdkVersion = sdkVersion;
        this.deviceFingerPrint = deviceFingerPrint;
        this.kibanaEventDetails = kibanaEventDetails;
    }

    public KibanaDeviceFingerPrint getDeviceFingerPrint() {
        return deviceFingerPrint;
    }

    public void setDeviceFingerPrint(KibanaDeviceFingerPrint deviceFingerPrint) {
        this.deviceFingerPrint = deviceFingerPrint;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public KibanaEventDetails getKibanaEventDetails() {
        return kibanaEventDetails;
    }

    public void setKibanaEventDetails(KibanaEventDetails kibanaEventDetails) {
        this.kibanaEventDetails = kibanaEventDetails;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * userName is not included in this text.
     */
    @Override
    public String toString() {
        return "KibanaMessage{" +
                "timestamp=" + timestamp +
                ", sdkVersion='" + sdkVersion + '\'' +
                ", deviceFingerPrint=" + deviceFingerPrint +
                ", kibanaEventDetails=" + kibanaEventDetails +
                '}';
    }
}
