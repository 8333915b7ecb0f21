/*
 * Holds one document's acceptance state, filled through setters with no checks. Only the
 * acceptance flag and the type can be read back, so callers find a document by its type string.
 */
package com.dalmenia.betdroid_lib.pos;

/**
 * The state of one terms-and-conditions document for the user.
 */
public class TermsAndConditionData {

    private boolean accepted;
    private int latestVersion;
    private boolean mandatory;
    private String type;

    public boolean isAccepted() {
        return accepted;
    }

    public void setAccepted(boolean accepted) {
        this.accepted = accepted;
    }

    public void setLatestVersion(int latestVersion) {
        this.latestVersion = latestVersion;
    }

    public void setMandatory(boolean mandatory) {
        this.mandatory = mandatory;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
