/*
 * Turns the app moving to the foreground or the background into Hubble events. init registers two
 * listeners on the shared SessionManager, and each listener calls report with its own fixed type
 * id, which sends a CLICK event tied to the current activity. init must run before any transition,
 * since report reads the sessionManager field that init sets.
 */
package com.valravia.hubble.sdk.mananger;

import android.app.Application;
import android.content.Context;

import com.valravia.hubble.sdk.HubbleStatisticsSDK;
import com.valravia.hubble.sdk.model.EventType;

/**
 * Hubble感知app在后台、前台的生命周期
 */
public class AppLifecycleReporter {

    private static SessionManager sessionManager;

    public static void init(Context context) {
        // When the application context is not an Application, nothing is registered,
        // sessionManager stays null and no lifecycle events are sent.
        if (!(context.getApplicationContext() instanceof Application)) return;
        sessionManager = SessionManager.getInstance((Application) context.getApplicationContext());
        sessionManager.addOnAppEnterBackgroundListener(onAppEnterBackgroundListener);
        sessionManager.addOnAppEnterForegroundListener(onAppEnterForegroundListener);
    }

    private static void report(String type_id) {
        HubbleStatisticsSDK.onEvent(sessionManager.getCurrentActivity(), EventType.CLICK.getType(), type_id, "", null);
    }

    // app进入前台的情况
    private static SessionManager.OnAppEnterForegroundListener onAppEnterForegroundListener = new SessionManager.OnAppEnterForegroundListener() {
        @Override
        public void onAppEnterForeground() {
            AppLifecycleReporter.report("5784814585145344");
        }
    };

    private static SessionManager.OnAppEnterBackgroundListener onAppEnterBackgroundListener = new SessionManager.OnAppEnterBackgroundListener() {
        @Override
        public void onAppEnterBackground() {
            AppLifecycleReporter.report("5784812676343808");
        }
    };
}
