/*
 * Holds one promoted app's display name and icon URL as read from the cross-promotion JSON, set
 * once in the constructor and exposed only through getters.
 */
package com.evnonex.instatext.utils;

/**
 * One promoted app of the cross-promotion list.
 */
public class LaunchDataModel {
    private String app_name;
    private String icon_url;

    public LaunchDataModel(String app_name, String icon_url) {
        this.app_name = app_name;
        this.icon_url = icon_url;
    }

    public String getApp_name() {
        return app_name;
    }

    public String getIcon_url() {
        return icon_url;
    }
}
