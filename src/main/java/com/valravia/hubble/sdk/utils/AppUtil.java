/*
 * Finds the current process name through three sources in turn: the API 28 call, then the
 * running-process list matched by pid, then /proc/<pid>/cmdline, returning the first name found.
 */
package com.valravia.hubble.sdk.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import java.io.FileInputStream;
import java.util.List;

/** App process helpers. */
public class AppUtil {

    /** Name of the current process ("<package>" for the main one, "<package>:x" for others), or null. */
    public static String getCurrProcessName(Context context) {
        // Application.getProcessName exists only from API 28. An empty result falls through to the
        // other sources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String name = Application.getProcessName();
            if (name != null && !name.isEmpty()) {
                return name;
            }
        }
        int pid = Process.myPid();
        if (context != null) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null) {
                List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
                if (processes != null) {
                    for (ActivityManager.RunningAppProcessInfo info : processes) {
                        // Matches on the pid, so the entry for this process is found even when it
                        // is not the main one.
                        if (info.pid == pid) {
                            return info.processName;
                        }
                    }
                }
            }
        }
        // cmdline holds NUL-separated arguments, and the name is the bytes before the first NUL
        // within the first 256 read. An empty file makes read return -1, so len stays 0 and the
        // result is null.
        try (FileInputStream in = new FileInputStream("/proc/" + pid + "/cmdline")) {
            byte[] buffer = new byte[256];
            int n = in.read(buffer);
            int len = 0;
            while (len < n && buffer[len] != 0) {
                len++;
            }
            return len > 0 ? new String(buffer, 0, len) : null;
        } catch (Exception e) {
            return null;
        }
    }
}
