// Stand-in for GrowingIO's start-up configuration (GrowingIO 2.x, not served), an analytics service.
package com.growingio.android.sdk.collection;

/**
 * This stub drops each setting; GrowingIO's Configuration keeps them for the SDK's start.
 */
public class Configuration {
    public Configuration trackAllFragments() { return this; }
    public Configuration disableDataCollect() { return this; }
    public Configuration setAndroidIdEnable(boolean enable) { return this; }
    public Configuration setImeiEnable(boolean enable) { return this; }
    public Configuration setGoogleAdIdEnable(boolean enable) { return this; }
    public Configuration setOAIDEnable(boolean enable) { return this; }
    public Configuration setReadClipBoardEnable(boolean enable) { return this; }
    public Configuration setTestMode(boolean testMode) { return this; }
    public Configuration setDebugMode(boolean debugMode) { return this; }
    public Configuration setChannel(String channel) { return this; }
}
