/*
 * Holds a URL together with two display flags: whether to show a header and whether to show a back
 * control.
 */
package com.dalmenia.betdroid_lib.initialize.loadtask;

public class HostInfo {
    private String url;
    private boolean showHeader;
    private boolean showBack;

    /**
     * Leaves url null and both flags false; only url can be changed afterwards.
     */
    public HostInfo(){

    }

    public HostInfo(String url, boolean showHeader, boolean showBack) {
        this.url = url;
        this.showHeader = showHeader;
        this.showBack = showBack;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isShowHeader() {
        return showHeader;
    }

    public boolean isShowBack() {
        return showBack;
    }

    @Override
    public String toString() {
        return "HostInfo{" +
                "url='" + url + '\'' +
                ", showHeader=" + showHeader +
                ", showBack=" + showBack +
                '}';
    }
}
