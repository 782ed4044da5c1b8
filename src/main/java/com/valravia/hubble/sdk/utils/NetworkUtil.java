/*
 * Keeps the network state that the reporting rules read, with each network as one bit. The
 * restriction flag and the allowed-network mask are plain volatile statics, set and read by
 * callers. The current network is cached. registerNetworkReceiver installs a single process-wide
 * connectivity receiver. On every broadcast it rereads the network, stores it and passes it to
 * each registered listener. getCurrentNetwork reads the live state itself whenever nothing is
 * cached yet or no receiver is registered.
 */
package com.valravia.hubble.sdk.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Network state for the reporting rules: whether reporting is restricted (no requests at all), which
 * networks may report (bit mask of HubbleStatisticsSDK.Network: 2G 1, 3G 2, 4G 4, WIFI 8, 5G 16) and
 * the current network as one of those bits (0 when offline).
 */
public class NetworkUtil {
    public static final int NET_NONE = 0;
    public static final int NET_2G = 1;
    public static final int NET_3G = 1 << 1;
    public static final int NET_4G = 1 << 2;
    public static final int NET_WIFI = 1 << 3;
    public static final int NET_5G = 1 << 4;
    /**
     * Union of the five bits: 1 | 2 | 4 | 8 | 16 = 31, which is also the default allowed mask.
     */
    public static final int NET_ALL = NET_2G | NET_3G | NET_4G | NET_WIFI | NET_5G;

    private static volatile boolean restrictNetwork = false;
    private static volatile int networkType = NET_ALL;
    /**
     * -1 means not read yet. It is kept apart from NET_NONE (0), which is a real offline reading.
     */
    private static volatile int currentNetwork = -1;
    /**
     * Non-null while a receiver is registered. registerNetworkReceiver returns early on it, so at
     * most one receiver is installed at a time.
     */
    private static BroadcastReceiver receiver;
    /**
     * Copy-on-write, so the broadcast loop walks a snapshot. A listener can be removed, even from
     * inside its own callback, without a ConcurrentModificationException.
     */
    private static final List<OnNetworkChangedListener> listeners = new CopyOnWriteArrayList<>();

    /** Told the current network (a NET_ bit) whenever connectivity changes. */
    public interface OnNetworkChangedListener {
        void onNetworkChanged(int currentNetwork);
    }

    /**
     * Registers (once per process) a connectivity receiver that keeps the current network up to date,
     * and adds the listener, if any.
     */
    @SuppressWarnings("deprecation")
    public static synchronized void registerNetworkReceiver(Context context, final OnNetworkChangedListener listener) {
        // A listener already present is not added again, so it is not told twice per change. A
        // listener is added even when context is null or a receiver already exists.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
        if (context == null || receiver != null) {
            return;
        }
        // The receiver reads through the application context, which outlives any activity that was
        // passed in.
        final Context appContext = context.getApplicationContext();
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                // The network is reread from ConnectivityManager rather than taken from the
                // intent. The stored value then answers getCurrentNetwork without a new read.
                currentNetwork = readCurrentNetwork(appContext);
                for (OnNetworkChangedListener l : listeners) {
                    l.onNetworkChanged(currentNetwork);
                }
            }
        };
        try {
            appContext.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        } catch (Exception e) {
            Logger.e("Hubble network receiver not registered: " + e.getMessage());
            // Clearing the field lets a later call try again. Until then, getCurrentNetwork reads
            // afresh on every call.
            receiver = null;
        }
    }

    public static void removeNetworkListener(OnNetworkChangedListener listener) {
        listeners.remove(listener);
    }

    public static boolean isRestrictNetwork() {
        return restrictNetwork;
    }

    public static void setRestrictNetwork(boolean restrict) {
        restrictNetwork = restrict;
    }

    /** The networks allowed to report (bit mask). */
    public static int getNetworkType() {
        return networkType;
    }

    /**
     * The value is not checked; for example, NET_WIFI | NET_4G = 12 names just those two networks.
     */
    public static void setNetworkType(int type) {
        networkType = type;
    }

    /** The current network as a NET_ bit, NET_NONE when offline. */
    public static int getCurrentNetwork(Context context) {
        // Without a registered receiver nothing keeps the cache current, so each call reads the
        // live state. The result is still stored.
        if (currentNetwork < 0 || receiver == null) {
            currentNetwork = readCurrentNetwork(context);
        }
        return currentNetwork;
    }

    /**
     * Maps the active connection to one bit. Not connected gives NET_NONE; Wi-Fi and Ethernet give
     * NET_WIFI; other non-mobile types give NET_4G. Mobile connections go by subtype: for example,
     * LTE gives NET_4G (4) and NR gives NET_5G (16).
     */
    @SuppressWarnings("deprecation")
    private static int readCurrentNetwork(Context context) {
        if (context == null) {
            return NET_NONE;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return NET_NONE;
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI || info.getType() == ConnectivityManager.TYPE_ETHERNET) {
                return NET_WIFI;
            }
            if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
                return NET_4G;
            }
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                case TelephonyManager.NETWORK_TYPE_GSM:
                    return NET_2G;
                case TelephonyManager.NETWORK_TYPE_LTE:
                case TelephonyManager.NETWORK_TYPE_IWLAN:
                    return NET_4G;
                case TelephonyManager.NETWORK_TYPE_NR:
                    return NET_5G;
                // Every mobile subtype not listed above, unknown ones included, is reported as 3G.
                default:
                    return NET_3G;
            }
        } catch (Exception e) {
            // e.g. no ACCESS_NETWORK_STATE: treated as offline.
            return NET_NONE;
        }
    }
}
