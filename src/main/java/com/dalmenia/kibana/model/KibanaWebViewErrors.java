/*
 * Gson model of one web view load error with three exposed text values. The class has no getters,
 * so the values leave it only through serialization, under url, errorCode and errorMsg.
 */
package com.dalmenia.kibana.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A web view load error: the failing URL, the error code and the error text. Built only through
 * WebViewErrBuilder; values not set stay null.
 */
public class KibanaWebViewErrors {

    @Expose
    @SerializedName("url")
    private String url;

    @Expose
    @SerializedName("errorCode")
    private String errorCode;

    @Expose
    @SerializedName("errorMsg")
    private String errorMsg;

    /**
     * Copies the builder's values at build time, so later builder calls leave this instance
     * unchanged.
     */
    private KibanaWebViewErrors(final WebViewErrBuilder builder) {
        this.url = builder.url;
        this.errorCode = builder.errorCode;
        this.errorMsg = builder.errorMsg;
    }

    public static class WebViewErrBuilder {

        private String url;

        private String errorCode;

        private String errorMsg;

        public WebViewErrBuilder url(final String url) {
            this.url = url;
            return this;
        }

        public WebViewErrBuilder errorCode(final String errorCode) {
            this.errorCode = errorCode;
            return this;
        }

        public WebViewErrBuilder errorMsg(final String errorMsg) {
            this.errorMsg = errorMsg;
            return this;
        }

        /**
         * Each call makes a new instance from the values set so far, so one builder can produce
         * several.
         */
        public KibanaWebViewErrors build() {
            return new KibanaWebViewErrors(this);
        }
    }
}
