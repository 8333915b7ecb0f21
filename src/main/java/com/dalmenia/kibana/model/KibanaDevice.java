/*
 * Describes a device with a UUID, model, platform, type, version string and low-battery flag,
 * which Gson writes under the keys in @SerializedName, with the UUID sent as "UUID". Instances
 * come from the full constructor or from the nested Builder, which forwards to it. Afterwards,
 * version and the battery flag can change through their setters. toString() gives a readable dump
 * of the string fields.
 */
package com.dalmenia.kibana.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class KibanaDevice {
    @Expose
    @SerializedName("UUID")
    private String uuid;

    @Expose
    @SerializedName("model")
    private String model;

    @Expose
    @SerializedName("platform")
    private String platform;

    @Expose
    @SerializedName("type")
    private String type;

    @Expose
    @SerializedName("version")
    private String version;

    /**
     * A primitive boolean, so it always serializes as true or false, and it defaults to false when
     * the Builder's setIsLowBattery is never called.
     */
    @Expose
    @SerializedName("isLowBattery")
    private boolean isLowBattery;


    public KibanaDevice(final String uuid, final String model, final String platform, final String type, final String version,
                        final boolean isLowBattery) {
        this.uuid = uuid;
        this.model = model;
        this.platform = platform;
        this.type = type;
        this.version = version;
        this.isLowBattery = isLowBattery;
    }

    public String getUuid() {
        return uuid;
    }

    public String getModel() {
        return model;
    }

    public String getPlatform() {
        return platform;
    }

    public String getType() {
        return type;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public boolean isLowBattery() {
        return isLowBattery;
    }

    public void setLowBattery(boolean lowBattery) {
        isLowBattery = lowBattery;
    }

    /**
     * Builds a string in the style of Object.toString(): the class name, then '@', then the
     * identity hash in hex, followed by the five string fields in brackets with null shown as
     * <null>; isLowBattery is not included. For a device with uuid "abc" and all other fields
     * null, it gives
     * com.dalmenia.kibana.model.KibanaDevice@1b6d3586[uuid=abc,model=<null>,platform=<null>,type=<null>,version=<null>],
     * where the hex part varies per object.
     */
    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        result.append(KibanaDevice.class.getName());
        result.append('@');
        result.append(Integer.toHexString(System.identityHashCode(this)));
        result.append('[');
        result.append("uuid");
        result.append('=');
        result.append((this.uuid == null) ? "<null>" : this.uuid);
        result.append(',');
        result.append("model");
        result.append('=');
        result.append((this.model == null) ? "<null>" : this.model);
        result.append(',');
        result.append("platform");
        result.append('=');
        result.append((this.platform == null) ? "<null>" : this.platform);
        result.append(',');
        result.append("type");
        result.append('=');
        result.append((this.type == null) ? "<null>" : this.type);
        result.append(',');
        result.append("version");
        result.append('=');
        result.append((this.version == null) ? "<null>" : this.version);
        result.append(',');
        // Each field is appended with a trailing comma, so the last comma is overwritten with ']'
        // to close the list without a dangling separator.
        if (result.charAt((result.length() - 1)) == ',') {
            result.setCharAt((result.length() - 1), ']');
        } else {
            result.append(']');
        }
        return result.toString();
    }

    /**
     * Unset fields reach the built device as null, and isLowBattery as false.
     */
    public static class Builder {

        private String uuid;
        private String model;
        private String platform;
        private String type;
        private String version;
        private boolean isLowBattery;


        public KibanaDevice build() {
            return new KibanaDevice(this.uuid, this.model, this.platform,
                    this.type, this.version, this.isLowBattery);
        }

        public Builder setUuid(String uuid) {
            this.uuid = uuid;
            return this;
        }

        public Builder setModel(String model) {
            this.model = model;
            return this;
        }

        public Builder setPlatform(String platform) {
            this.platform = platform;
            return this;
        }

        public Builder setType(String type) {
            this.type = type;
            return this;
        }

        public Builder setVersion(String version) {
            this.version = version;
            return this;
        }

        public Builder setIsLowBattery(final boolean isLowBattery) {
            this.isLowBattery = isLowBattery;
            return this;
        }
    }
}
