/*
 * Gson model with three exposed parts under the keys device, app and network. Instances come only
 * from Builder.build(), since the constructor is private. Device has no setter and stays fixed
 * after build; app and network can be reassigned on the built instance.
 */
package com.dalmenia.kibana.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Who sends the Kibana messages: the device, the app build and the network, built once at start.
 * App and network can be replaced later (user name, IP changes).
 */
public class KibanaDeviceFingerPrint {

    @Expose
    @SerializedName("device")
    private KibanaDevice device;

    @Expose
    @SerializedName("app")
    private KibanaApp app;

    @Expose
    @SerializedName("network")
    private KibanaNetwork network;

    /**
     * Private so that every instance is made through Builder.build(); the three references are
     * stored as passed, including null.
     */
    private KibanaDeviceFingerPrint(KibanaDevice device, KibanaApp app, KibanaNetwork network) {
        this.device = device;
        this.app = app;
        this.network = network;
    }

    public KibanaDevice getDevice() {
        return device;
    }

    public KibanaApp getApp() {
        return app;
    }

    public void setApp(KibanaApp app) {
        this.app = app;
    }

    public KibanaNetwork getNetwork() {
        return network;
    }

    public void setNetwork(KibanaNetwork network) {
        this.network = network;
    }

    @Override
    public String toString() {
        // Each part contributes its own toString text; a null part prints as null.
        return "KibanaDeviceFingerPrint{device=" + device + ", app=" + app + ", network=" + network + "}";
    }

    /**
     * Parts not set build as null.
     */
    public static class Builder {
        private KibanaDevice device;
        private KibanaApp app;
        private KibanaNetwork network;

        public Builder setDevice(KibanaDevice device) {
            this.device = device;
            return this;
        }

        public Builder setApp(KibanaApp app) {
            this.app = app;
            return this;
        }

        public Builder setNetwork(KibanaNetwork network) {
            this.network = network;
            return this;
        }

        /**
         * Reassigning a part on the builder after this call does not change an instance already
         * built.
         */
        public KibanaDeviceFingerPrint build() {
            return new KibanaDeviceFingerPrint(device, app, network);
        }
    }
}
