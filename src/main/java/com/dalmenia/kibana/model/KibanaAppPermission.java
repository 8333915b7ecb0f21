/*
 * Records the camera, storage, location and GPS permission values as strings. The private
 * constructor takes them from PermissionBuilder, so the builder is the only way to make an
 * instance, and unset fields are null.
 */
package com.dalmenia.kibana.model;

public class KibanaAppPermission {

    private String camera;

    private String storage;

    private String location;

    private String gps;

    private KibanaAppPermission(PermissionBuilder builder) {
        this.camera = builder.camera;
        this.storage = builder.storage;
        this.location = builder.location;
        this.gps = builder.gps;
    }


    /**
     * Each call to build() makes a new instance from the current values, so one builder can
     * produce several snapshots that do not affect each other.
     */
    public static class PermissionBuilder {

        private String camera;

        private String storage;

        private String location;

        private String gps;

        public PermissionBuilder camera(String camera) {
            this.camera = camera;
            return this;
        }

        public PermissionBuilder storage(String storage) {
            this.storage = storage;
            return this;
        }

        public PermissionBuilder location(String location) {
            this.location = location;
            return this;
        }

        public PermissionBuilder gps(String gps) {
            this.gps = gps;
            return this;
        }

        public KibanaAppPermission build() {
            return new KibanaAppPermission(this);
        }

    }
}
