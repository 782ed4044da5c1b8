package com.valravia.hubble.sdk.utils;

import android.os.Build;

import java.io.File;

/** Device checks for the statistics data. */
public class DeviceUtil {
    private static final String[] SU_PATHS = {
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su",
            "/system/bin/failsafe/su", "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su",
            "/su/bin/su", "/system/app/Superuser.apk"
    };

    /** True when the build is signed with test keys or an su binary is present. */
    public static boolean isRoot() {
        String tags = Build.TAGS;
        if (tags != null && tags.contains("test-keys")) {
            return true;
        }
        for (String path : SU_PATHS) {
            try {
                if (new File(path).exists()) {
                    return true;
                }
            } catch (SecurityException ignored) {
                // Not readable: counts as absent.
            }
        }
        return false;
    }
}
