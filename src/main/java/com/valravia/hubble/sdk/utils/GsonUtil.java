package com.valravia.hubble.sdk.utils;

import com.google.gson.Gson;

/** One shared Gson for the SDK's replies and payloads. */
public class GsonUtil {
    private static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }
}
