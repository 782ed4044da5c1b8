package com.valravia.hubble;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.valravia.hubble.listener.DidListener;
import com.valravia.hubble.listener.IDListener;
import com.valravia.hubble.listener.OAIDListener;

import java.util.UUID;

/**
 * Device ids for Hubble. The real helper asks a vendor OAID library; this build has none, so the OAID
 * is never supported (answers false, ""). The other ids come from Android: a random UUID kept in the
 * app's preferences, ANDROID_ID (aid), the IMEI where the platform still gives it to the app, and the
 * did, the best of those. The SDK calls the device-id methods only after the user has opted in.
 */
public class HubbleIDHelper {
    private static final String PREFS = "hubble_id";
    private static final String KEY_UUID = "uuid";
    private static volatile HubbleIDHelper instance;

    private final Context context;
    private String uuid;

    private HubbleIDHelper(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public static HubbleIDHelper getInstance(Context context) {
        if (instance == null || (instance.context == null && context != null)) {
            synchronized (HubbleIDHelper.class) {
                if (instance == null || (instance.context == null && context != null)) {
                    instance = new HubbleIDHelper(context);
                }
            }
        }
        return instance;
    }

    /** Answers at once with the did and no OAID. */
    public void getHubbleId(IDListener listener) {
        if (listener != null) {
            listener.onResult(computeDid(), "", false);
        }
    }

    /** A random id of this installation, made once and kept. */
    public synchronized String getUUIDStr() {
        if (uuid != null) {
            return uuid;
        }
        SharedPreferences sp = context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        uuid = sp == null ? null : sp.getString(KEY_UUID, null);
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            if (sp != null) {
                sp.edit().putString(KEY_UUID, uuid).apply();
            }
        }
        return uuid;
    }

    /** The IMEI, or "" where the app may not read it (no permission, or Android 10 and later). */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    @SuppressWarnings("deprecation")
    public String getImei() {
        if (context == null || Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                || context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? tm.getImei() : tm.getDeviceId());
            return imei == null ? "" : imei;
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** ANDROID_ID, or "". */
    @SuppressLint("HardwareIds")
    public String getAid() {
        if (context == null) {
            return "";
        }
        try {
            String aid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return aid == null ? "" : aid;
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** The IMEI where available, else ANDROID_ID. */
    public String getDeviceId(Context ctx) {
        String imei = getImei();
        return TextUtils.isEmpty(imei) ? getAid() : imei;
    }

    /** No OAID library here: always unsupported. */
    public void getOaid(OAIDListener listener) {
        if (listener != null) {
            listener.onResult(false, "");
        }
    }

    /**
     * The did. With the OAID SDK allowed it would prefer the OAID; as there is none, both cases give
     * the device id, or the UUID when there is no device id.
     */
    public void getDid(DidListener listener, boolean openOaidSdk) {
        if (listener != null) {
            listener.onResult(computeDid());
        }
    }

    private String computeDid() {
        String id = getDeviceId(context);
        return TextUtils.isEmpty(id) ? getUUIDStr() : id;
    }
}
