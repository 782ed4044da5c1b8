// Stand-in for GrowingIO (GrowingIO 2.x, not served), an analytics service: it takes the calls the app
// makes and sends nothing.
package com.growingio.android.sdk.collection;

import android.app.Application;

import org.json.JSONObject;

public class GrowingIO {
    private static final GrowingIO INSTANCE = new GrowingIO();

    public static GrowingIO startWithConfiguration(Application application, Configuration configuration) {
        return INSTANCE;
    }

    public static GrowingIO getInstance() {
        return INSTANCE;
    }

    public GrowingIO enableDataCollect() { return this; }
    public GrowingIO setAndroidIdEnable(boolean enable) { return this; }
    public GrowingIO setImeiEnable(boolean enable) { return this; }
    public GrowingIO setGoogleAdIdEnable(boolean enable) { return this; }
    public GrowingIO setOAIDEnable(boolean enable) { return this; }
    public GrowingIO setUserId(String userId) { return this; }
    public void track(String event) { }
    public void track(String event, JSONObject attributes) { }
}
