package com.valravia.hubble.sdk.model;

/**
 * The "data" of the app-upgrade reply (HubbleStatisticsSDK.checkUpdate), read by Gson; booleans are
 * sent as 1/0.
 */
public class AppUpdateModel {
    public boolean is_update;
    public boolean is_force;
    public String version;
    public String download_url;
    public String title;
    public String content;
}
