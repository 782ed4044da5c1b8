/*
 * Lazily builds one OkHttp client, with a 15 s connect timeout and 30 s read and write timeouts,
 * wrapped in a BJNetRequestManager that every caller shares.
 */
package com.valravia.hubble.sdk.api;

import com.baijiahulian.common.networkv2.BJNetRequestManager;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/** The SDK's one HTTP client (OkHttp). */
public class ServerAPI {
    private static volatile BJNetRequestManager netRequestManager;

    public static BJNetRequestManager getNetRequestManager() {
        // volatile lets this double-checked lock publish a fully built manager. The second null
        // check stops two threads that both saw null from building two clients.
        if (netRequestManager == null) {
            synchronized (ServerAPI.class) {
                if (netRequestManager == null) {
                    OkHttpClient client = new OkHttpClient.Builder()
                            .connectTimeout(15, TimeUnit.SECONDS)
                            .readTimeout(30, TimeUnit.SECONDS)
                            .writeTimeout(30, TimeUnit.SECONDS)
                            .build();
                    netRequestManager = new BJNetRequestManager(client);
                }
            }
        }
        return netRequestManager;
    }
}
