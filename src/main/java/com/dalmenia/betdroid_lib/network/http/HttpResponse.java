package com.dalmenia.betdroid_lib.network.http;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The outcome of one HTTP exchange made by {@link HttpHelper}. Status 0 means no answer arrived
 * (no connection, timeout, broken stream); the body is then null and the headers are empty.
 */
public class HttpResponse {

    private final int mStatus;
    private final String mBody;
    private final Map<String, List<String>> mHeaders;

    public HttpResponse(int status, String body, Map<String, List<String>> headers) {
        mStatus = status;
        mBody = body;
        mHeaders = headers != null ? headers : Collections.<String, List<String>>emptyMap();
    }

    public int getStatus() {
        return mStatus;
    }

    /**
     * The body as text, or null when there was no answer or the body went to a ResponseParser.
     */
    public String getBodyAsString() {
        return mBody;
    }

    /**
     * Header names are lower case; each name maps to its values in the order received.
     */
    public Map<String, List<String>> getHeaders() {
        return mHeaders;
    }

    @Override
    public String toString() {
        return "HttpResponse{status=" + mStatus + "}";
    }
}
