package com.dalmenia.betdroid_lib.pos;

import com.dalmenia.betdroid_lib.network.http.HttpResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An error answer from the POS: the HTTP status, the POS error code and message, and the
 * optional "values" detail. POS error bodies are JSON objects with "code", "message" and an
 * optional "values".
 */
public class ResponseError extends Exception {

    /**
     * HTTP status the POS answers with when the session or user token is no longer accepted.
     */
    private static final int STATUS_UNAUTHORIZED = 401;

    public int statusCode;
    public int errorCode;
    public String errorMessage;
    public String values = "";

    public ResponseError() {
    }

    public ResponseError(int statusCode, int errorCode, String errorMessage, String values) {
        this.statusCode = statusCode;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.values = values;
    }

    /**
     * Reads the error from a non-200 response. A body that is not a POS error object leaves the
     * error code 0 and keeps the raw body as the message.
     */
    public ResponseError(HttpResponse response) {
        statusCode = response.getStatus();
        String body = response.getBodyAsString();
        errorMessage = body;
        if (body != null) {
            try {
                JSONObject json = new JSONObject(body);
                if (json.has("code")) {
                    errorCode = json.getInt("code");
                    errorMessage = json.optString("message", null);
                    values = json.optString("values", "");
                }
            } catch (JSONException ignored) {
            }
        }
    }

    public boolean isCausedByInvalidSecurityToken() {
        return statusCode == STATUS_UNAUTHORIZED;
    }

    @Override
    public String getMessage() {
        return errorMessage;
    }

    @Override
    public String toString() {
        return "ResponseError{status=" + statusCode + ", code=" + errorCode + ", message=" + errorMessage + "}";
    }
}
