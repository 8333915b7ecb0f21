/*
 * Carries one app-analytics record: a click action, a screen view name, an app status and a launch
 * time. Instances are made through the nested Builder, which copies its four values into a fresh
 * object. There are no setters, so a built event changes only through the KibanaClickActionEvent
 * it references. That object stays mutable and is shared by reference, not copied.
 */
package com.dalmenia.kibana.model;

public class KibanaAppAnalyticsEvent {

    private KibanaClickActionEvent clickActions;
    private String screenViews;
    private String appStatus;
    private long launchTime;


    public KibanaClickActionEvent getClickActions() {
        return clickActions;
    }

    public String getScreenViews() {
        return screenViews;
    }

    public String getAppStatus() {
        return appStatus;
    }

    public long getLaunchTime() {
        return launchTime;
    }

    public static class Builder {

        private KibanaClickActionEvent clickActions;
        private String screenViews;
        private String appStatus;
        /**
         * Stays 0 when setLaunchTime is never called, so a zero launch time in a built event can
         * mean either unset or an actual 0.
         */
        private long launchTime;


        public KibanaAppAnalyticsEvent build() {
            KibanaAppAnalyticsEvent kibanaAppAnalyticsEvent = new KibanaAppAnalyticsEvent();
            kibanaAppAnalyticsEvent.clickActions = this.clickActions;
            kibanaAppAnalyticsEvent.screenViews = this.screenViews;
            kibanaAppAnalyticsEvent.appStatus = this.appStatus;
            kibanaAppAnalyticsEvent.launchTime = this.launchTime;
            return kibanaAppAnalyticsEvent;
        }


        public Builder setClickActions(final KibanaClickActionEvent clickActions) {
            this.clickActions = clickActions;
            return this;
        }

        public Builder setScreenViews(final String screenViews) {
            this.screenViews = screenViews;
            return this;
        }

        public Builder setAppStatus(final String appStatus) {
            this.appStatus = appStatus;
            return this;
        }

        public Builder setLaunchTime(final long launchTime) {
            this.launchTime = launchTime;
            return this;
        }

    }
}
