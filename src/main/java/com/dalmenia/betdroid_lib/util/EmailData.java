package com.dalmenia.betdroid_lib.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A mail for the POS mailing service: recipient, copy recipients, subject and plain text body.
 */
public class EmailData {

    private final String mTo;
    private final List<String> mCc;
    private final String mSubject;
    private final String mBody;

    /**
     * @param cc copy recipients, may be null
     */
    public EmailData(String to, List<String> cc, String subject, String body) {
        mTo = to;
        mCc = cc != null ? new ArrayList<>(cc) : new ArrayList<String>();
        mSubject = subject;
        mBody = body;
    }

    /**
     * The request body, e.g. {"to":"a@b.example","cc":[],"subject":"Feedback","body":"..."}.
     */
    public String getJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("to", mTo);
            json.put("cc", new JSONArray(mCc));
            json.put("subject", mSubject);
            json.put("body", mBody);
            return json.toString();
        } catch (JSONException e) {
            // put only fails for non-finite numbers, and every value here is text.
            throw new IllegalStateException(e);
        }
    }
}
