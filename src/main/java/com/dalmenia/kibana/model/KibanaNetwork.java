/*
 * Carries a device's network details for an analytics event: channel, device IP, VPN flag and ISP.
 * Gson uses the SerializedName keys in JSON, and Expose marks the fields for Gson setups that skip
 * unannotated fields. Objects come from the constructor or the nested Builder, and setDeviceIP is
 * the only way to change a field afterwards.
 */
package com.dalmenia.kibana.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class KibanaNetwork {

    @SerializedName("channel")
    @Expose
    private String channel;
    @SerializedName("deviceIP")
    @Expose
    private String deviceIP;
    @SerializedName("isVPNConnected")
    @Expose
    private boolean isVPNConnected;
    @SerializedName("isp")
    @Expose
    private String isp;

    public KibanaNetwork(String channel, String deviceIP, boolean isVPNConnected, String isp) {
        this.channel = channel;
        this.deviceIP = deviceIP;
        this.isVPNConnected = isVPNConnected;
        this.isp = isp;
    }

    @Override
    public String toString() {
        // Produces text like "com.dalmenia.kibana.model.KibanaNetwork@<hex identity
        // hash>[channel=wifi,deviceIP=<null>,isVPNConnected=false,isp=<null>]", showing null
        // strings as "<null>".
        StringBuilder sb = new StringBuilder();
        sb.append(KibanaNetwork.class.getName())
                .append('@')
                .append(Integer.toHexString(System.identityHashCode(this)))
                .append('[');
        sb.append("channel");
        sb.append('=');
        sb.append(((this.channel == null) ? "<null>" : this.channel));
        sb.append(',');
        sb.append("deviceIP");
        sb.append('=');
        sb.append(((this.deviceIP == null) ? "<null>" : this.deviceIP));
        sb.append(',');
        sb.append("isVPNConnected");
        sb.append('=');
        sb.append(this.isVPNConnected);
        sb.append(',');
        sb.append("isp");
        sb.append('=');
        sb.append(((this.isp == null) ? "<null>" : this.isp));
        sb.append(',');
        // Every field is followed by a comma, so the last comma is swapped for the closing
        // bracket.
        if (sb.charAt((sb.length() - 1)) == ',') {
            sb.setCharAt((sb.length() - 1), ']');
        } else {
            sb.append(']');
        }
        return sb.toString();
    }

    public void setDeviceIP(String deviceIP) {
        this.deviceIP = deviceIP;
    }

    /**
     * Unset strings stay null and the VPN flag stays false, Java's field defaults.
     */
    public static class Builder {
        private String channel;
        private String deviceIP;
        private boolean isVPNConnected;
        private String isp;

        public KibanaNetwork build() {
            return new KibanaNetwork(this.channel, this.deviceIP, this.isVPNConnected, this.isp);
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setDeviceIP(String deviceIP) {
            this.deviceIP = deviceIP;
            return this;
        }

        public Builder setVPNConnected(boolean isVPNConnected) {
            this.isVPNConnected = isVPNConnected;
            return this;
        }

        public Builder setISP(String isp) {
            this.isp = isp;
            return this;
        }
    }
}
