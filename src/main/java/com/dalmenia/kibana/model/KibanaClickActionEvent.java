/*
 * A mutable pair of a feature and a user action; both start null and change only through their
 * setters.
 */
package com.dalmenia.kibana.model;

public class KibanaClickActionEvent {

    private String feature;

    private String userAction;

    public String getFeature() {
        return feature;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    public String getUserAction() {
        return userAction;
    }

    public void setUserAction(String userAction) {
        this.userAction = userAction;
    }
}
