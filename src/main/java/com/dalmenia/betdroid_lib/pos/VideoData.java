package com.dalmenia.betdroid_lib.pos;

/**
 * A signed video stream of an event: its provider, the stream address and any error the signing
 * or the provider reported.
 */
public class VideoData {

    public static final String providerPerform = "Perform";
    public static final String providerUnas = "Unas";
    public static final String providerImgdge = "Imgdge";

    private String videoProvider;
    private String videoUrl;
    private String errorType;
    private int errorCode;
    private String errorComment;

    public void setVideoProvider(String videoProvider) {
        this.videoProvider = videoProvider;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setErrorType(String errorType) {
        this.errorType = errorType;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorComment(String errorComment) {
        this.errorComment = errorComment;
    }
}
