/*
 * Holds three independent volatile flags for location, camera and storage, each false until its
 * setter runs; each read sees the latest write, but the three are never set or read together as
 * one.
 */
package com.dalmenia.betdroid_lib.initialize.loadtask.configs;

public class PrePromptDialogConfig {

    private volatile boolean location;
    private volatile boolean camera;
    private volatile boolean storage;

    public boolean isLocation() {
        return location;
    }

    public void setLocation(boolean location) {
        this.location = location;
    }

    public boolean isCamera() {
        return camera;
    }

    public void setCamera(boolean camera) {
        this.camera = camera;
    }

    public boolean isStorage() {
        return storage;
    }

    public void setStorage(boolean storage) {
        this.storage = storage;
    }
}
