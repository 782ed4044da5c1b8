package com.valravia.hubble.sdk.utils;

import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.os.storage.StorageManager;

import java.io.File;

/**
 * Measures the app's cache, data and code sizes in bytes and reports them to the listener on the
 * calling thread. Uses StorageStatsManager where it is allowed (API 26+, usage access granted),
 * otherwise sums the app's own folders and APK.
 */
public class AppSizeUtils {
    private static final AppSizeUtils INSTANCE = new AppSizeUtils();
    private OnBackListener listener;

    public interface OnBackListener {
        void backData(long cacheSize, long dataSize, long codeSize);
    }

    public static AppSizeUtils getInstance() {
        return INSTANCE;
    }

    public AppSizeUtils setDataListener(OnBackListener listener) {
        this.listener = listener;
        return this;
    }

    public void init(Context context) {
        // Without a context the total is -1, the caller's "not measured" value.
        long cache = -1;
        long data = 0;
        long code = 0;
        if (context != null) {
            boolean measured = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                    StorageStatsManager ssm = (StorageStatsManager) context.getSystemService(Context.STORAGE_STATS_SERVICE);
                    StorageStats stats = ssm.queryStatsForPackage(StorageManager.UUID_DEFAULT,
                            context.getPackageName(), Process.myUserHandle());
                    cache = stats.getCacheBytes();
                    data = Math.max(0, stats.getDataBytes() - cache);
                    code = stats.getAppBytes();
                    measured = true;
                } catch (Throwable e) {
                    // No usage access (or no such service): fall back to the app's own files.
                }
            }
            if (!measured) {
                cache = sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir());
                File dataDir = context.getFilesDir() == null ? null : context.getFilesDir().getParentFile();
                data = Math.max(0, sizeOf(dataDir) - sizeOf(context.getCacheDir()));
                String apk = context.getApplicationInfo() == null ? null : context.getApplicationInfo().sourceDir;
                code = apk == null ? 0 : new File(apk).length();
            }
        }
        if (listener != null) {
            listener.backData(cache, data, code);
        }
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long total = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                total += sizeOf(child);
            }
        }
        return total;
    }
}
