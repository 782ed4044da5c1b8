package com.valravia.hubble.sdk.api;

import android.text.TextUtils;

import com.ixtavan.common_library.app.BackendEnv;

/**
 * The Hubble collector's addresses. The host is a setting: the system property "hubble.api.host"
 * when set, otherwise the app's BackendEnv.instance.apiUrl. The property is per process, so for the
 * upload process (":hubble") it must be set there too, e.g. in Application.onCreate. The paths below
 * are this build's choice; the real collector's are not known.
 */
public class UrlConstants {
    public static final String HOST_PROPERTY = "hubble.api.host";

    private static final String PATH_STATISTICS = "/hubble/v1/statistics/report";
    private static final String PATH_LIVE = "/hubble/v1/statistics/live";
    private static final String PATH_OAID_CONFIG = "/hubble/v1/oaid/config";
    private static final String PATH_APP_UPGRADE = "/hubble/v1/app/upgrade";

    private static volatile String apiHost;

    /** Reads the host setting again. */
    public static void initApiHost() {
        String host = System.getProperty(HOST_PROPERTY);
        if (TextUtils.isEmpty(host)) {
            try {
                host = BackendEnv.Companion.getInstance().getApiUrl();
            } catch (Throwable e) {
                // The app's config store is not available in this process: use the app's default host.
                host = BackendEnv.IDIOM_ONLINE;
            }
        }
        while (host.endsWith("/")) {
            host = host.substring(0, host.length() - 1);
        }
        apiHost = host;
    }

    public static String getApiHost() {
        if (apiHost == null) {
            initApiHost();
        }
        return apiHost;
    }

    public static String getStatisticsUrl() {
        return getApiHost() + PATH_STATISTICS;
    }

    public static String getLiveUrl() {
        return getApiHost() + PATH_LIVE;
    }

    public static String getOaidConfigUrl() {
        return getApiHost() + PATH_OAID_CONFIG;
    }

    public static String getAppUpgradeUrl() {
        return getApiHost() + PATH_APP_UPGRADE;
    }
}
