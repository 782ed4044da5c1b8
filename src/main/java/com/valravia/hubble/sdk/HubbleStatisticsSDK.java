/*
 * Collects app analytics events and forwards them to a message manager in a separately bound
 * service process, reached through an IMessageManager binder proxy. initSDK must run first, in the
 * app's main process: it records AppInfo, network and report settings, then binds the service. The
 * connection callback applies every setting held in static fields and replays the events queued in
 * two synchronized lists while the service was unavailable. The setters update the static copy and
 * forward to the manager only when it is bound. Device identifiers are gathered only when the
 * persisted consent flag is on. The class also checks for app updates, downloads an APK and writes
 * a did cookie to a fixed list of hosts.
 */
package com.valravia.hubble.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import androidx.fragment.app.Fragment;

import com.baijiahulian.common.cache.sp.SharePreferenceUtil;
import com.baijiahulian.common.networkv2.BJDownloadCallback;
import com.baijiahulian.common.networkv2.BJNetCall;
import com.baijiahulian.common.networkv2.BJNetCallbackV2;
import com.baijiahulian.common.networkv2.BJRequestBody;
import com.baijiahulian.common.networkv2.BJResponse;
import com.baijiahulian.common.networkv2.HttpException;
import com.valravia.hubble.HubbleIDHelper;
import com.valravia.hubble.listener.DidListener;
import com.valravia.hubble.listener.IDListener;
import com.valravia.hubble.listener.OAIDListener;
import com.valravia.hubble.sdk.api.RequestManager;
import com.valravia.hubble.sdk.api.ServerAPI;
import com.valravia.hubble.sdk.api.UrlConstants;
import com.valravia.hubble.sdk.listener.DidCallBackListener;
import com.valravia.hubble.sdk.listener.OaidCallBackListener;
import com.valravia.hubble.sdk.mananger.AppLifecycleReporter;
import com.valravia.hubble.sdk.mananger.NetNumberManager;
import com.valravia.hubble.sdk.mananger.ProcessManager;
import com.valravia.hubble.sdk.model.AppInfo;
import com.valravia.hubble.sdk.model.AppUpdateModel;
import com.valravia.hubble.sdk.model.LogLevel;
import com.valravia.hubble.sdk.model.Message;
import com.valravia.hubble.sdk.model.OaidSdkConfigModel;
import com.valravia.hubble.sdk.model.ReportMode;
import com.valravia.hubble.sdk.model.SystemInfo;
import com.valravia.hubble.sdk.statistics.ActivityStatistics;
import com.valravia.hubble.sdk.upgrade.AppCheckUpdateCallback;
import com.valravia.hubble.sdk.utils.AppSizeUtils;
import com.valravia.hubble.sdk.utils.AppUtil;
import com.valravia.hubble.sdk.utils.BeanUtils;
import com.valravia.hubble.sdk.utils.DeviceUtil;
import com.valravia.hubble.sdk.utils.GsonUtil;
import com.valravia.hubble.sdk.utils.HubbleConstants;
import com.valravia.hubble.sdk.utils.Logger;
import com.valravia.hubble.sdk.utils.NetworkUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state is static and lasts for the whole process; nothing in the class is used through an
 * instance.
 */
public class HubbleStatisticsSDK {

    private static final int DB_VERSION = 2;

    public static final String DB_NAME = "hubble_db";

    private static final String TAG = HubbleStatisticsSDK.class.getSimpleName();

    public static final String DEFAULT_TAG = "default_tag";

    /**
     * Maps a tag to the AppInfo attached to messages created under that tag. initSDK registers one
     * entry, using DEFAULT_TAG when the tag is null or empty, and setAppInfo adds more. The
     * setters below change these objects in place.
     */
    private static HashMap<String, AppInfo> appInfoMap = new HashMap<>();

    /**
     * Becomes true only in onServiceConnected, not in initSDK, so it means the remote manager has
     * been initialised at least once. Nothing sets it back to false, not even a disconnect.
     */
    private static boolean isInit;
    /**
     * Non-null only while the service is bound. Each forwarding method checks it and falls back to
     * a stored value or a queue when it is null. It is cleared on disconnect.
     */
    private static MessageManagerImpl MSG_MANAGER;

    public static HubbleConstants.HubbleDeployType hubbleDeployType = HubbleConstants.HubbleDeployType.Release;//默认是正式数据

    /**
     * 是否需要开启定时监听
     */
    private static boolean needStartTimerTask = false;

    /**
     * 定时服务周期
     */
    private static int timerTaskInterval = 5 * 60 * 1000;

    /**
     * 发送策略(默认wifi下实时)
     */
    private static ReportMode reportMode = ReportMode.wifiRealTime;

    /**
     * Batch sizes sent in MSG_MANAGER.init when the service connects. The setters keep them here
     * so values set before binding are not lost.
     */
    private static int delayCount = 5;
    private static int reportCount = 5;

    /**
     * Bit flags for setReportNetwork, combined with OR. WIFI plus 4G is 8 | 4 = 12, and REPORT_ALL
     * is 1 | 2 | 4 | 8 | 16 = 31. WIFI takes bit 3 and 5G bit 4, so the values do not follow
     * generation order.
     */
    public static class Network {
        public static final int REPORT_2G = 1;
        public static final int REPORT_3G = 1 << 1;
        public static final int REPORT_4G = 1 << 2;
        public static final int REPORT_5G = 1 << 4;
        public static final int REPORT_WIFI = 1 << 3;
        public static final int REPORT_ALL = REPORT_2G | REPORT_3G | REPORT_4G | REPORT_WIFI | REPORT_5G;
    }


    /**
     * Application context, set once initSDK passes its checks. Identity lookups and addUserData
     * depend on it, so it is null before init.
     */
    private static Context context;

    /**
     * The "hubble_config" preferences, opened at the start of every initSDK call. They hold the
     * consent flag and the server-provided OAID switch. setEnableCollectUserData writes here, so
     * initSDK has to run before it.
     */
    private static SharedPreferences mSharedPreferences;

    /**
     * Written by startOaidSdkConfig from the server's allowFlag. Both getDid variants read it,
     * defaulting to true when it is absent.
     */
    private static String KEY_OAID = "isOpenOaidSDk";

    /**
     * Persisted consent switch. While it is false, identity lookups are skipped, addUserData does
     * not run, and the getters return only cached or empty values.
     */
    private static String KEY_USER_DATA_ENABLE = "user_data_enable";
    private static boolean enableCollectUserData = false;


    /**
     * Messages built while the service is not connected, replayed and cleared in
     * onServiceConnected. The synchronized wrapper makes single add calls thread-safe, and the
     * replay locks the list explicitly.
     */
    private static final List<Message> initCacheList = Collections.synchronizedList(new ArrayList<Message>());
    /**
     * Raw parameter maps from onEvent(HashMap) that wait for the service. They are replayed with
     * singleSend instead of addMessage.
     */
    private static final List<HashMap<String, String>> liveCacheList = Collections.synchronizedList(new ArrayList<HashMap<String, String>>());

    /**
     * Limits the app-start event to one per process, so reconnecting after a disconnect does not
     * send it again.
     */
    private static boolean sendAppStartEvent = false;

    /**
     * Receives the ServiceConnection in initSDK. Starting and restarting the upload service both
     * go through it, which is how the connection callbacks below bring MSG_MANAGER up.
     */
    private static ProcessManager processManager = new ProcessManager();

    /**
     * Single-app variant. It registers appInfo under DEFAULT_TAG, the tag used by the short
     * overloads of onEvent and of the setters.
     */
    public static void initSDK(Context context, AppInfo appInfo, ReportMode mode) {
        initSDK(context, DEFAULT_TAG, appInfo, mode);
    }

    /**
     * 初始化HubbleSDK
     */
    public static void initSDK(Context context, String tag, AppInfo appInfo, ReportMode reportMode) {
        // Any exception in the sequence is caught, logged and sent to CrashReport. A failed init
        // therefore leaves the SDK partly set up instead of throwing to the caller.
        try {
            UrlConstants.initApiHost();
            mSharedPreferences = context.getSharedPreferences("hubble_config", Context.MODE_PRIVATE);
            // This runs before the isInit check, so the OAID switch request is sent on every
            // initSDK call, repeated calls included.
            startOaidSdkConfig(context);
            // isInit turns true only once the service connects, so a second call made before that
            // goes through the remaining steps again.
            if (isInit) {
                return;
            }
            if (context == null) {
                return;
            }
            // Only the main process, whose name equals the package name, sets the SDK up. Calls
            // from any other process return after the OAID request.
            if (!context.getPackageName().equals(AppUtil.getCurrProcessName(context))) {
                return;
            }

            Logger.i(TAG, "Hubble initialization!");

            HubbleStatisticsSDK.context = context.getApplicationContext();
            AppLifecycleReporter.init(context);

            // environment 0 selects Release data; any other value, such as 1, selects Test.
            if (appInfo.environment == 0) {
                hubbleDeployType = HubbleConstants.HubbleDeployType.Release;
            } else {
                hubbleDeployType = HubbleConstants.HubbleDeployType.Test;
            }

            appInfoMap.put(TextUtils.isEmpty(tag) ? DEFAULT_TAG : tag, appInfo);
            HubbleStatisticsSDK.reportMode = reportMode;

            // Consent is read from storage before binding, so MSG_MANAGER.init receives the
            // remembered choice.
            enableCollectUserData = mSharedPreferences.getBoolean(KEY_USER_DATA_ENABLE, false);
            Logger.i(TAG, "Hubble enableCollectUserData:" + enableCollectUserData);
            initSystemInfo(DEFAULT_TAG);
            NetworkUtil.registerNetworkReceiver(context, null);

            // The connection is handed over before startService; its callback then initialises the
            // remote manager with the fields set above.
            processManager.init(HubbleStatisticsSDK.context, connection);

            startService();

            // Device identifiers are gathered only with consent. addUserData later pushes them to
            // the manager along with the consent flag.
            if (enableCollectUserData) {
                initHubbleId();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(TAG, "Hubble initialization failed!");
            CrashReport.postCatchedException(e);
        }
    }

    private static void startService() {
        processManager.startService();
    }


    public static void restartHubbleProcess() {
        processManager.restartHubbleProcess();
    }

    /**
     * Passes -1 as the report count to the remote manager. It does nothing when unbound, and an
     * exception from the call is only printed.
     */
    public static void crashHubbleProcess() {
        if (MSG_MANAGER == null) {
            return;
        }
        try {
            MSG_MANAGER.setReportCount(-1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * These callbacks link local static state to the remote manager. All configuration made before
     * binding is applied here in a single init call.
     */
    private static ServiceConnection connection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            // The restart is requested before MSG_MANAGER is cleared. Once it is null, new events
            // go into the caches until the next onServiceConnected.
            restartHubbleProcess();
            Logger.i(TAG, "onServiceDisconnected");
            MSG_MANAGER = null;
        }

        @Override
        public void onServiceConnected(ComponentName arg0, IBinder service) {
            Logger.i(TAG, "onServiceConnected");
            // Wraps the binder proxy. MSG_MANAGER is visible to other threads before the init call
            // below completes.
            MSG_MANAGER = new MessageManagerImpl(IMessageManager.Stub.asInterface(service));
            try {
                isInit = true;
                // Sends, in one call, the network restriction, allowed network bits, report mode,
                // batch counts, log level, consent flag, systemInfo and the default-tag AppInfo.
                // Values changed earlier through the setters take effect here.
                MSG_MANAGER.init(NetworkUtil.isRestrictNetwork(), NetworkUtil.getNetworkType(), reportMode.name(), delayCount, reportCount, Logger.getDebug().name(), enableCollectUserData, systemInfo, getAppInfo(DEFAULT_TAG));
                // Applies a timer requested while disconnected. The interval is set before the
                // timer starts, so the first period already uses it.
                if (needStartTimerTask) {
                    MSG_MANAGER.setTimeTaskInterval(timerTaskInterval);
                    MSG_MANAGER.startTimerTask();
                }

                if (!sendAppStartEvent) {
                    MSG_MANAGER.sendAppStartEvent();
                    sendAppStartEvent = true;
                }


                Logger.e("缓存数据开始上传，数据长度=" + initCacheList.size());
                // Iterating a Collections.synchronizedList needs a manual lock on the list itself,
                // so this block keeps other threads from adding events while the cache is
                // replayed. Null entries are skipped. When the default tag has an AppInfo, it is
                // given to cached messages that were built without one.
                synchronized (initCacheList) {
                    Iterator<Message> iterator = initCacheList.iterator();
                    while (iterator.hasNext()) {
                        Message message = iterator.next();
                        if (message == null) {
                            continue;
                        }
                        if (message.getAppInfo() == null && getAppInfo(DEFAULT_TAG) != null) {
                            message.setAppInfo(getAppInfo(DEFAULT_TAG));
                        }
                        MSG_MANAGER.addMessage(message);
                    }
                    initCacheList.clear();
                }

                // Same replay for raw maps. These go through singleSend directly and are not given
                // an AppInfo.
                synchronized (liveCacheList) {
                    Iterator<HashMap<String, String>> iterator = liveCacheList.iterator();
                    while (iterator.hasNext()) {
                        HashMap<String, String> message = iterator.next();
                        if (message == null) {
                            continue;
                        }
                        MSG_MANAGER.singleSend(message);
                    }
                    liveCacheList.clear();
                }

                // Called last, once both caches have been handed to the manager.
                MSG_MANAGER.sendPendingMessages();
            } catch (Exception e) {
                e.printStackTrace();
                restartHubbleProcess();
                CrashReport.postCatchedException(e);
            }
        }
    };


    /**
     * Tells whether the service has ever connected, not whether it is connected now.
     */
    public static boolean isInited() {
        return isInit;
    }

    /**
     * 开始定时任务
     */
    public static void startTimeTask() {
        // With no manager yet, the request is remembered and applied in onServiceConnected.
        if (MSG_MANAGER != null) {
            MSG_MANAGER.startTimerTask();
        } else {
            needStartTimerTask = true;
        }
    }

    /**
     * 停止定时任务
     */
    public static void stopTimeTask() {
        // Also clears the pending flag, so a later connection does not start a timer.
        needStartTimerTask = false;
        if (MSG_MANAGER != null) {
            MSG_MANAGER.stopTimerTask();
        }
    }

    /**
     * @param timerInterval 单位ms
     */
    public static void setTimeTaskInterval(int timerInterval) {
        // When bound, only the interval changes and the timer is not started. When unbound, the
        // value is stored and a start is queued for connection. For example,
        // setTimeTaskInterval(60000) before binding sets 60000 ms and starts the timer once
        // connected.
        if (MSG_MANAGER != null) {
            MSG_MANAGER.setTimeTaskInterval(timerInterval);
        } else {
            needStartTimerTask = true;
            timerTaskInterval = timerInterval;
        }
    }

    /**
     * 设置UserId
     */
    public static void setUserId(String userId) {
        setUserId(userId, DEFAULT_TAG);
    }

    /**
     * Changes the tag's AppInfo in place, so messages created afterwards carry the user id. When
     * bound, this AppInfo is also sent as the manager's default, whatever its tag. An unknown tag
     * only logs an error.
     */
    public static void setUserId(String userId, String tag) {
        AppInfo appInfo = appInfoMap.get(tag);
        if (appInfo != null) {
            appInfo.userId = userId;
            if (MSG_MANAGER != null) {
                MSG_MANAGER.setDefaultAppInfo(appInfo);
            }
        } else {
            Logger.e("appInfo is null! [" + tag + "]");
        }
    }

    /**
     * 设置CityId
     */
    public static void setCityId(String cityId) {
        setCityId(cityId, DEFAULT_TAG);
    }

    /**
     * Same in-place pattern as setUserId, applied to the city id.
     */
    public static void setCityId(String cityId, String tag) {
        AppInfo appInfo = appInfoMap.get(tag);
        if (appInfo != null) {
            appInfo.cityId = cityId;
            if (MSG_MANAGER != null) {
                MSG_MANAGER.setDefaultAppInfo(appInfo);
            }
        } else {
            Logger.e("appInfo is null! [" + tag + "]");
        }
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Returns null for an unregistered tag, and messages built with that tag then carry no
     * AppInfo.
     */
    public static AppInfo getAppInfo(String tag) {
        if (appInfoMap == null) {
            return null;
        }
        return appInfoMap.get(tag);
    }

    /**
     * Copies the given fields into the existing systemInfo rather than replacing it; a null
     * argument is ignored. The copy stays local until setSystemInfo() or the next connection sends
     * systemInfo.
     */
    public static void setSystemInfo(SystemInfo sysInfo) {
        Logger.d("systemInfo:" + sysInfo);
        if (sysInfo == null) {
            return;
        }
        if (systemInfo == null) {
            systemInfo = new SystemInfo();
        }
        try {
            BeanUtils.copyProperty(systemInfo, sysInfo);
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
    }


    public static SystemInfo getSystemInfo() {
        return systemInfo;
    }

    /**
     * Declared below the methods that use it, but as a static field it is created when the class
     * loads, so it is non-null unless replaced.
     */
    private static SystemInfo systemInfo = new SystemInfo();

    /**
     * Sets the local level first, then sends its enum name to the remote process.
     */
    public static void setDebug(LogLevel debug) {
        Logger.setDebug(debug);
        if (MSG_MANAGER != null) {
            MSG_MANAGER.setDebug(debug.name());
        }
    }

    /**
     * Persists the choice before acting on it. Enabling starts identity collection, whose result
     * pushes the flag to the manager later. Disabling pushes false right away.
     */
    public static void setEnableCollectUserData(boolean enableCollectUserData) {
        HubbleStatisticsSDK.enableCollectUserData = enableCollectUserData;
        mSharedPreferences.edit().putBoolean(KEY_USER_DATA_ENABLE, enableCollectUserData).apply();
        if (enableCollectUserData == true) {
            initHubbleId();
        } else {
            if (MSG_MANAGER != null) {
                MSG_MANAGER.setEnableCollectUserData(enableCollectUserData);
            }
        }
    }

    public static boolean getEnableCollectUserData() {
        return enableCollectUserData;
    }

    /**
     * 设置一个页面中是否会打开多个页面，（fragment中有使用recycleView 或者FrameLayout 加载fragment）
     */
    public static void setMultipleActivity(boolean multipleActivity) {
        ActivityStatistics.setMultipleActivity(multipleActivity);
    }

    /**
     * 是否限制网络请求
     *
     * @param isRestrict true不发送网络请求
     */
    public static void setRestrictNetwork(boolean isRestrict) {
        // Also stored in NetworkUtil, because MSG_MANAGER.init reads the restriction from there on
        // connect.
        NetworkUtil.setRestrictNetwork(isRestrict);
        if (MSG_MANAGER != null) {
            MSG_MANAGER.setRestrictNetwork(isRestrict);
        }
    }

    /**
     * 2G：1,3G:2,4G:4,WIFI:8,5G:16,ALL:31
     */
    public static void setReportNetwork(int netMode) {
        // netMode is an OR of Network flags, such as 12 for WIFI plus 4G. It is stored in
        // NetworkUtil for the next init.
        NetworkUtil.setNetworkType(netMode);
        if (MSG_MANAGER != null) {
            MSG_MANAGER.setReportNetwork(netMode);
        }
    }

    /**
     * 设置上报策略
     */
    public static void setReportMode(ReportMode model) {
        // Only the enum name string crosses to the remote process.
        HubbleStatisticsSDK.reportMode = model;
        if (MSG_MANAGER != null) {
            MSG_MANAGER.setReportMode(model.name());
        }
    }

    /**
     * 设置延迟批量发送的值
     */
    public static void setDelayCount(int count) {
        // Kept locally for the init call on connect, and forwarded at once when bound.
        HubbleStatisticsSDK.delayCount = count;
        if (MSG_MANAGER != null) {
            MSG_MANAGER.setDelayCount(count);
        }
    }

    public static int getDelayCount() {
        return delayCount;
    }

    public static void setLongitude(String longitude) {
        setLongitude(longitude, DEFAULT_TAG);
    }

    /**
     * In-place update of the tag's AppInfo, following the setUserId pattern.
     */
    public static void setLongitude(String longitude, String tag) {
        AppInfo appInfo = appInfoMap.get(tag);
        if (appInfo != null) {
            appInfo.longitude = longitude;
            if (MSG_MANAGER != null) {
                MSG_MANAGER.setDefaultAppInfo(appInfo);
            }
        } else {
            Logger.e("appInfo is null! [" + tag + "]");
        }
    }

    public static void setLatitude(String lantitude) {
        setLatitude(lantitude, DEFAULT_TAG);
    }

    public static void setLatitude(String lantitude, String tag) {
        AppInfo appInfo = appInfoMap.get(tag);
        if (appInfo != null) {
            appInfo.latitude = lantitude;
            if (MSG_MANAGER != null) {
                MSG_MANAGER.setDefaultAppInfo(appInfo);
            }
        } else {
            Logger.e("appInfo is null! [" + tag + "]");
        }
    }

    public static void setReportCount(int count) {
        HubbleStatisticsSDK.reportCount = count;
        if (MSG_MANAGER != null) {
            MSG_MANAGER.setReportCount(count);
        }
    }

    public static int getReportCount() {
        return reportCount;
    }

    /**
     * Stores a caller-provided device id. getDeviceId returns it ahead of any IMEI, and
     * addUserData keeps it because it fills deviceId only when empty. It is pushed at once when
     * bound.
     */
    public static void setDeviceId(String deviceId) {
        if (systemInfo == null) {
            systemInfo = new SystemInfo();
        }
        systemInfo.deviceId = deviceId;
        setSystemInfo();
    }

    /**
     * 在onCreate中调用
     *
     * @param context     要打的点所在的上下文
     * @param parentClass 如果这个页面是隐藏类 传入隐藏类的父类即可 否则传null
     * @param hasTouch    是否需要监听页面中的点击事件
     */
    public static void onCreate(Context context, String parentClass, boolean hasTouch) {
        // A page is identified by its simple class name plus its identity hash in hex. Two
        // instances of the same Activity are tracked apart, for example "MainActivity" with
        // "1b2c3d" and with "4e5f60".
        if (context != null) {
            ActivityStatistics.onCreate(context.getClass().getSimpleName(), Integer.toHexString(context.hashCode()), parentClass, hasTouch);
        } else {
            Logger.e("context is null!");
        }
    }

    /**
     * 在onCreate中调用
     *
     * @param fragment    要打的点所在的上下文
     * @param parentClass 如果这个页面是隐藏类 传入隐藏类的父类即可 否则传null
     * @param hasTouch    是否需要监听页面中的点击事件
     */
    public static void onCreate(Fragment fragment, String parentClass, boolean hasTouch) {
        if (fragment != null) {
            // Fragments are keyed the same way, by their own class name and hash, not by their
            // Activity's.
            ActivityStatistics.onCreate(fragment.getClass().getSimpleName(), Integer.toHexString(fragment.hashCode()), parentClass, hasTouch);
        } else {
            Logger.e("fragment is null!");
        }
    }

    /**
     * 在onNewIntent中调用
     *
     * @param context     要打的点所在的上下文
     * @param parentClass 如果这个页面是隐藏类 传入隐藏类的父类即可 否则传null
     * @param hasTouch    是否需要监听页面中的点击事件
     */
    public static void onNewIntent(Context context, String parentClass, boolean hasTouch) {
        if (context != null) {
            // Same page key as onCreate, so ActivityStatistics can match a reused instance with
            // its earlier create.
            ActivityStatistics.onNewIntent(context.getClass().getSimpleName(), Integer.toHexString(context.hashCode()), parentClass, hasTouch);
        } else {
            Logger.e("context is null!");
        }
    }

    /**
     * 在onResume中调用
     *
     * @param context 要打的点所在的上下文
     */
    public static void onResume(Context context) {
        if (context != null) {
            ActivityStatistics.onResume(context.getClass().getSimpleName(), Integer.toHexString(context.hashCode()));
        } else {
            Logger.e("context is null!");
        }
    }

    /**
     * 在onResume中调用
     *
     * @param fragment 要打的点所在的上下文
     */
    public static void onResume(Fragment fragment) {
        if (fragment != null) {
            ActivityStatistics.onResume(fragment.getClass().getSimpleName(), Integer.toHexString(fragment.hashCode()));
        } else {
            Logger.e("fragment is null!");
        }
    }

    /**
     * 在onPause中调用
     *
     * @param context 要打的点所在的上下文
     */
    public static void onPause(Context context) {
        if (context != null) {
            ActivityStatistics.onPause(context.getClass().getSimpleName(), Integer.toHexString(context.hashCode()));
        } else {
            Logger.e("context is null!");
        }
    }

    /**
     * 在onPause中调用
     *
     * @param fragment 要打的点所在的上下文
     */
    public static void onPause(Fragment fragment) {
        if (fragment != null) {
            ActivityStatistics.onPause(fragment.getClass().getSimpleName(), Integer.toHexString(fragment.hashCode()));
        } else {
            Logger.e("fragment is null!");
        }
    }

    /**
     * 在onStop中调用
     *
     * @param context 要打的点所在的上下文
     */
    public static void onStop(Context context) {
        if (context != null) {
            ActivityStatistics.onStop(context.getClass().getSimpleName(), Integer.toHexString(context.hashCode()));
        } else {
            Logger.e("context is null!");
        }
    }

    /**
     * 在onStop中调用
     *
     * @param fragment 要打的点所在的上下文
     */
    public static void onStop(Fragment fragment) {
        if (fragment != null) {
            ActivityStatistics.onStop(fragment.getClass().getSimpleName(), Integer.toHexString(fragment.hashCode()));
        } else {
            Logger.e("fragment is null!");
        }
    }

    /**
     * 在onDestroy中调用
     *
     * @param context 要打的点所在的上下文
     */
    public static void onDestroy(Context context) {
        if (context != null) {
            ActivityStatistics.onDestroy(context.getClass().getSimpleName(), Integer.toHexString(context.hashCode()));
        } else {
            Logger.e("context is null!");
        }
    }

    /**
     * 在onDestroy中调用
     *
     * @param fragment 要打的点所在的上下文
     */
    public static void onDestroy(Fragment fragment) {
        if (fragment != null) {
            ActivityStatistics.onDestroy(fragment.getClass().getSimpleName(), Integer.toHexString(fragment.hashCode()));
        } else {
            Logger.e("fragment is null!");
        }
    }

    /**
     * 主动上报事件
     * 页面使用的例子，如果主动启动Activity则调用这个方法，如果启动了Fragment 需要重写onPause方法，添加targetPage = 当前容器
     * firtPage，否则调用onPause的时候targetPage = ""
     *
     * @param context      要打的点所在的上下文
     * @param firstPage    跳转之前的当前页面的class的simpleName,如果当前页面是一个弹窗，传了false
     *                     停留的时候,则传入弹窗它的当前页面的class的simpleName
     * @param targetPage   表示跳转的目的页面，
     *                     如果是启动的是Fragment 则传入Fragment所在的容器Class的simpleName + '_' + fragment 的
     *                     simpleName 例如：NewAccountActivity_create
     *                     如果是Activity  则传入Activity自己的simpleName
     *                     如果startB页面有参数或者第一个页面有弹窗则加上【》】再加上相应的参数/弹窗名，多个时继续加上参数/弹窗名
     * @param customerInfo 自定义内容（切记不可传入重要数据，如果传入了数据项格式化）
     */
    public static void initiativeReportJumpStatistics(Context context, String firstPage, String targetPage, String customerInfo) {
        if (context != null) {
            // The page key of the caller goes along with the explicit first and target pages and
            // the custom text.
            ActivityStatistics.initiativeReport(context.getClass().getSimpleName(), Integer.toHexString(context.hashCode()), firstPage, targetPage, customerInfo);
        } else {
            Logger.e("context is null!");
        }

    }

    /**
     * 主动上报事件
     * 页面使用的例子，如果主动启动Activity则调用这个方法，如果启动了Fragment 需要重写onPause方法，添加targetPage = 当前容器
     * firtPage，否则调用onPause的时候targetPage = ""
     *
     * @param fragment     要打的点所在的上下文
     * @param firstPage    跳转之前的当前页面的class的simpleName,如果当前页面是一个弹窗，传了false
     *                     停留的时候,则传入弹窗它的当前页面的class的simpleName
     * @param targetPage   表示跳转的目的页面，
     *                     如果是启动的是Fragment 则传入Fragment所在的容器Class的simpleName + '_' + fragment 的
     *                     simpleName 例如：NewAccountActivity_create
     *                     如果是Activity  则传入Activity自己的simpleName
     *                     如果startB页面有参数或者第一个页面有弹窗则加上【》】再加上相应的参数/弹窗名，多个时继续加上参数/弹窗名
     * @param customerInfo 自定义内容（切记不可传入重要数据，如果传入了数据项格式化）
     */
    public static void initiativeReportJumpStatistics(Fragment fragment, String firstPage, String targetPage, String customerInfo) {
        if (fragment != null) {
            ActivityStatistics.initiativeReport(fragment.getClass().getSimpleName(), Integer.toHexString(fragment.hashCode()), firstPage, targetPage, customerInfo);
        } else {
            Logger.e("fragment is null!");
        }

    }

    /**
     * 记录打点行为信息
     *
     * @param context    要打的点所在的上下文
     * @param eventType  打点类型:点击(click)/曝光(exit)
     * @param eventId    打点事件id：ID_...
     * @param eventLabel 打点事件label：自己传入相应的值方便server区分（可不传）
     * @param params     参数列表
     */
    public static void onEvent(Context context, String eventType, String eventId, String eventLabel, HashMap<String, String> params) {
        onEvent(context, DEFAULT_TAG, eventType, eventId, eventLabel, params);
    }


    public static void onEvent(Context context, String eventType, String eventId, String eventLabel, HashMap<String, String> params, HashMap<String, String> netDataMap) {
        onEvent(context, DEFAULT_TAG, eventType, eventId, eventLabel, params, netDataMap);
    }

    public static void onEventV2(Context context, String eventType, String eventId, String loggerId) {
        onEventV2(context, eventType, eventId, loggerId, "");
    }

    public static void onEventV2(Context context, String eventType, String eventId, String loggerId, String index) {
        // Wraps logger_id and index into the parameter map and sends the event with an empty label
        // under DEFAULT_TAG.
        HashMap<String, String> eventParamMap = new HashMap<>();
        eventParamMap.put("logger_id", loggerId);
        eventParamMap.put("index", index);
        onEvent(context, DEFAULT_TAG, eventType, eventId, "", eventParamMap);
    }


    /**
     * 记录打点行为信息
     *
     * @param context    要打的点所在的上下文
     * @param eventType  打点类型:点击(click)/曝光(exit)
     * @param eventId    打点事件id：ID_...
     * @param eventLabel 打点事件label：自己传入相应的值方便server区分（可不传）
     * @param params     参数列表
     */
    public static void onEvent(Context context, String tag, String eventType, String eventId, String eventLabel, HashMap<String, String> params) {
        onEvent(context, tag, eventType, eventId, eventLabel, params, null);
    }

    public static void onEvent(Context context, String tag, String eventType, String eventId, String eventLabel, HashMap<String, String> params, HashMap<String, String> netDataMap) {
        // An empty eventType or eventId throws instead of being logged.
        if (TextUtils.isEmpty(eventType) || TextUtils.isEmpty(eventId)) {
            throw new IllegalArgumentException("eventType or eventId is null!");
        }

        // Before the first connection, the message is built now, with the current time, then
        // queued and a process restart is requested.
        if (!isInited()) {
            Logger.d(TAG, "HubbleSDK no initialization，message加入缓存队列");
            Message message = createMessage(context, tag, eventType, eventId, eventLabel, params, netDataMap);
            initCacheList.add(message);
            restartHubbleProcess();
            return;
        }
        // After init, addMessage still queues the message if the connection has dropped since.
        Message message = createMessage(context, tag, eventType, eventId, eventLabel, params, netDataMap);
        addMessage(message);
    }

    /**
     * JSON variant: same flow, with the parameters stored as the message's JSON custom param.
     */
    public static void onEvent(Context context, String tag, String eventType, String eventId, String eventLabel, JSONObject params, HashMap<String, String> netDataMap) {
        if (TextUtils.isEmpty(eventType) || TextUtils.isEmpty(eventId)) {
            throw new IllegalArgumentException("eventType or eventId is null!");
        }

        if (!isInited()) {
            Logger.d(TAG, "HubbleSDK no initialization，message加入缓存队列");
            Message message = createMessage(context, tag, eventType, eventId, eventLabel, params, netDataMap);
            initCacheList.add(message);
            restartHubbleProcess();
            return;
        }
        Message message = createMessage(context, tag, eventType, eventId, eventLabel, params, netDataMap);
        addMessage(message);
    }

    /**
     * Entry point for prebuilt messages. With no manager, it queues the message and requests a
     * restart.
     */
    public static void addMessage(Message message) {
        if (MSG_MANAGER != null) {
            MSG_MANAGER.addMessage(message);
        } else {
            initCacheList.add(message);
            restartHubbleProcess();
            Logger.e(TAG, "未注册UploadService");
        }
    }

    /**
     * Adds "class", "event_id" and "event_tag" to the caller's map, replacing entries with those
     * keys; the map is not copied. A null context gives an empty class, and a null or empty label
     * becomes "". The time is taken here, so cached messages keep the time of the event, not the
     * time of upload.
     */
    private static Message createMessage(Context context, String tag, String eventType, String eventId, String eventLabel, HashMap<String, String> params, HashMap<String, String> netDataMap) {
        if (params == null) {
            params = new HashMap<>();
        }
        if (context != null) {
            params.put("class", context.getClass().getSimpleName());
        } else {
            params.put("class", "");
        }
        params.put("event_id", eventId);
        params.put("event_tag", TextUtils.isEmpty(eventLabel) ? "" : eventLabel);
        Message msg = new Message();
        msg.setAppInfo(getAppInfo(tag));
        msg.setMTime(System.currentTimeMillis());
        msg.setEventType(eventType);
        msg.setParam(params);
        NetNumberManager.addNetNumberForMessage(msg, netDataMap);
        return msg;
    }

    /**
     * The JSON keys are written inside try. On a JSONException the error is reported and the
     * message is still built with whatever keys were set.
     */
    private static Message createMessage(Context context, String tag, String eventType, String eventId, String eventLabel, JSONObject params, HashMap<String, String> netDataMap) {
        if (params == null) {
            params = new JSONObject();
        }
        try {
            if (context != null) {
                params.put("class", context.getClass().getSimpleName());
            } else {
                params.put("class", "");
            }
            params.put("event_id", eventId);
            params.put("event_tag", TextUtils.isEmpty(eventLabel) ? "" : eventLabel);
        } catch (JSONException e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
        Message msg = new Message();
        msg.setAppInfo(getAppInfo(tag));
        msg.setMTime(System.currentTimeMillis());
        msg.setEventType(eventType);
        msg.setJsonCustomParam(params);
        NetNumberManager.addNetNumberForMessage(msg, netDataMap);
        return msg;
    }

    /**
     * Fragment variant; the class name is the fragment's own.
     */
    private static Message createMessage(Fragment fragment, String tag, String eventType, String eventId, String eventLabel, HashMap<String, String> params, HashMap<String, String> netDataMap) {
        if (params == null) {
            params = new HashMap<>();
        }
        if (fragment != null) {
            params.put("class", fragment.getClass().getSimpleName());
        } else {
            params.put("class", "");
        }
        params.put("event_id", eventId);
        params.put("event_tag", TextUtils.isEmpty(eventLabel) ? "" : eventLabel);
        Message msg = new Message();
        msg.setAppInfo(getAppInfo(tag));
        msg.setMTime(System.currentTimeMillis());
        msg.setEventType(eventType);
        msg.setParam(params);
        NetNumberManager.addNetNumberForMessage(msg, netDataMap);
        return msg;
    }

    private static Message createMessage(Fragment fragment, String tag, String eventType, String eventId, String eventLabel, JSONObject params, HashMap<String, String> netDataMap) {
        if (params == null) {
            params = new JSONObject();
        }
        try {
            if (fragment != null) {
                params.put("class", fragment.getClass().getSimpleName());
            } else {
                params.put("class", "");
            }
            params.put("event_id", eventId);
            params.put("event_tag", TextUtils.isEmpty(eventLabel) ? "" : eventLabel);
        } catch (JSONException e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
        Message msg = new Message();
        msg.setAppInfo(getAppInfo(tag));
        msg.setMTime(System.currentTimeMillis());
        msg.setEventType(eventType);
        msg.setJsonCustomParam(params);
        NetNumberManager.addNetNumberForMessage(msg, netDataMap);
        return msg;
    }

    /**
     * Sends the raw map as it is, apart from what NetNumberManager adds. It gets no AppInfo,
     * timestamp or class/event keys from createMessage. A null or empty map is dropped with a log
     * line.
     */
    public static void onEvent(HashMap<String, String> params) {
        if (params == null || params.size() == 0) {
            Logger.e(TAG, "参数为空");
            return;
        }
        NetNumberManager.addNetNumberForMessage(params);
        if (MSG_MANAGER != null) {
            MSG_MANAGER.singleSend(params);
        } else {
            liveCacheList.add(params);
            restartHubbleProcess();
            Logger.e(TAG, "未注册UploadService");
        }
    }

    /**
     * 记录打点行为信息
     *
     * @param fragment   要打的点所在的上下文
     * @param eventType  打点类型:点击(click)/曝光(exit)
     * @param eventId    打点事件id：ID_...
     * @param eventLabel 打点事件label：自己传入相应的值方便server区分（可不传）
     * @param params     参数列表
     */
    public static void onEvent(Fragment fragment, String eventType, String eventId, String eventLabel, HashMap<String, String> params) {
        onEvent(fragment, DEFAULT_TAG, eventType, eventId, eventLabel, params);
    }


    public static void onEvent(Fragment fragment, String eventType, String eventId, String eventLabel, HashMap<String, String> params, HashMap<String, String> netDataMap) {
        onEvent(fragment, DEFAULT_TAG, eventType, eventId, eventLabel, params, netDataMap);
    }

    public static void onEventV2(Fragment fragment, String eventType, String eventId, String loggerId) {
        onEventV2(fragment, eventType, eventId, loggerId, "");
    }

    public static void onEventV2(Fragment fragment, String eventType, String eventId, String loggerId, String index) {
        HashMap<String, String> eventParamMap = new HashMap<>();
        eventParamMap.put("logger_id", loggerId);
        eventParamMap.put("index", index);
        onEvent(fragment, DEFAULT_TAG, eventType, eventId, "", eventParamMap);
    }


    /**
     * 记录打点行为信息
     *
     * @param fragment   要打的点所在的上下文
     * @param eventType  打点类型:点击(click)/曝光(exit)
     * @param eventId    打点事件id：ID_...
     * @param eventLabel 打点事件label：自己传入相应的值方便server区分（可不传）
     * @param params     参数列表
     */
    public static void onEvent(Fragment fragment, String tag, String eventType, String eventId, String eventLabel, HashMap<String, String> params) {
        onEvent(fragment, tag, eventType, eventId, eventLabel, params, null);
    }

    /**
     * Fragment path with the same checks and queueing as the Context version.
     */
    public static void onEvent(Fragment fragment, String tag, String eventType, String eventId, String eventLabel, HashMap<String, String> params, HashMap<String, String> netDataMap) {

        if (TextUtils.isEmpty(eventType) || TextUtils.isEmpty(eventId)) {
            throw new IllegalArgumentException("eventType or eventId is null!");
        }

        if (!isInited()) {
            Logger.e(TAG, "HubbleSDK no initialization，message加入缓存队列");
            Message message = createMessage(fragment, tag, eventType, eventId, eventLabel, params, netDataMap);
            initCacheList.add(message);
            restartHubbleProcess();
            return;
        }
        Message message = createMessage(fragment, tag, eventType, eventId, eventLabel, params, netDataMap);
        addMessage(message);
    }

    public static void onEvent(Fragment fragment, String tag, String eventType, String eventId, String eventLabel, JSONObject params, HashMap<String, String> netDataMap) {

        if (TextUtils.isEmpty(eventType) || TextUtils.isEmpty(eventId)) {
            throw new IllegalArgumentException("eventType or eventId is null!");
        }

        if (!isInited()) {
            Logger.e(TAG, "HubbleSDK no initialization，message加入缓存队列");
            Message message = createMessage(fragment, tag, eventType, eventId, eventLabel, params, netDataMap);
            initCacheList.add(message);
            restartHubbleProcess();
            return;
        }
        Message message = createMessage(fragment, tag, eventType, eventId, eventLabel, params, netDataMap);
        addMessage(message);
    }


    /**
     * Adds or replaces the AppInfo for a tag. Unlike initSDK, the tag is used as given, even if
     * empty.
     */
    public static void setAppInfo(String tag, AppInfo appInfo) {
        if (appInfoMap == null) {
            appInfoMap = new HashMap<>();
        }
        appInfoMap.put(tag, appInfo);
    }

    /**
     * Asynchronous. The listener writes the did cookie for every host in cookieUrl, then fills and
     * pushes systemInfo through addUserData.
     */
    private static void initHubbleId() {
        HubbleIDHelper.getInstance(context).getHubbleId(new IDListener() {
            @Override
            public void onResult(String did, String oaid, boolean isSupport) {
                Logger.d("oaid is support: " + isSupport + " oaid:" + oaid + " did:" + did);
                setCookieUrl(did, context, cookieUrl);
                addUserData(oaid, did);
            }
        });
    }

    /**
     * Sets the placeholder app size "-1KB", which addUserData replaces with the measured size, and
     * sets the UUID. Returns early while context is unset. The tag argument is not read.
     */
    private static void initSystemInfo(String tag) {
        if (context == null) {
            return;
        }
        if (systemInfo == null) {
            systemInfo = new SystemInfo();
        }

        systemInfo.app_size = "-1KB";
        systemInfo.uuid = HubbleIDHelper.getInstance(context).getUUIDStr();
    }

    /**
     * Runs inside the identity callback. A deviceId from setDeviceId is kept; an empty one is
     * filled from the helper.
     */
    private static void addUserData(String oaid, String did) {
        try {

            systemInfo.version = Build.VERSION.RELEASE;
            systemInfo.deviceModel = Build.BRAND + "#" + Build.MODEL;
            systemInfo.imei = HubbleIDHelper.getInstance(context).getImei();
            systemInfo.aid = HubbleIDHelper.getInstance(context).getAid();
            systemInfo.did = did;
            systemInfo.oaid = oaid;

            Logger.d("systemInfo.imei:" + systemInfo.imei);
            Logger.d("systemInfo.aid:" + systemInfo.aid);
            Logger.d("systemInfo.did:" + systemInfo.did);
            Logger.d("systemInfo.oaid:" + systemInfo.oaid);

            if (TextUtils.isEmpty(systemInfo.deviceId)) {
                systemInfo.deviceId = HubbleIDHelper.getInstance(context).getDeviceId(context);
            }
            // If the window service is missing, metrics keep their defaults, so width, height and
            // resolution become "0" and "0*0". A 1080 by 2340 screen gives resolution "1080*2340".
            WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics metrics = new DisplayMetrics();
            if (wm != null) {
                wm.getDefaultDisplay().getMetrics(metrics);
            }
            systemInfo.deviceWidth = String.valueOf(metrics.widthPixels);
            systemInfo.deviceHeight = String.valueOf(metrics.heightPixels);
            systemInfo.resolution = String.valueOf(metrics.widthPixels) + "*" + String.valueOf(metrics.heightPixels);
            systemInfo.density = metrics.density;
            systemInfo.root = DeviceUtil.isRoot();
            // The first supported ABI is the preferred one. cpu_abi2 receives the hardware name,
            // not a second ABI.
            String[] cpuAbis = Build.SUPPORTED_ABIS;
            if (cpuAbis != null && cpuAbis.length > 0) {
                systemInfo.cpu_abi = cpuAbis[0];
            }
            systemInfo.cpu_abi2 = Build.HARDWARE;
            // LocaleList exists from API 24; older releases read the single locale field.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                LocaleList localeList = context.getResources().getConfiguration().getLocales();
                if (localeList != null && localeList.size() > 0) {
                    systemInfo.language = localeList.get(0).getLanguage();
                }
            } else {
                systemInfo.language = context.getResources().getConfiguration().locale.getLanguage();
            }
            // The size query runs on a new thread. The listener adds the three sizes and converts
            // bytes to KB by integer division, so 1024 + 2048 + 1536 = 4608 bytes gives "4KB". A
            // sum of exactly -1 keeps "-1KB".
            new Thread(new Runnable() {
                @Override
                public void run() {
                    AppSizeUtils.getInstance().setDataListener(new AppSizeUtils.OnBackListener() {
                        @Override
                        public void backData(long cacheSizeNum, long dataSizeNum, long codeSizeNum) {
                            Logger.d(TAG, "cacheSize" + cacheSizeNum + ", dataSize" + dataSizeNum + ", codeSize" + codeSizeNum);
                            long size = cacheSizeNum + dataSizeNum + codeSizeNum;
                            if (size != -1) {
                                systemInfo.app_size = String.valueOf(size / 1024) + "KB";
                            }
                            // systemInfo is pushed before the consent flag, both here and in the
                            // failure path below.
                            setSystemInfo();
                            if (MSG_MANAGER != null) {
                                MSG_MANAGER.setEnableCollectUserData(enableCollectUserData);
                            }
                        }
                    }).init(context);
                }
            }).start();
        } catch (Throwable throwable) {
            // Any Throwable still pushes whatever was collected so far, followed by the flag.
            throwable.printStackTrace();
            CrashReport.postCatchedException(throwable);
            setSystemInfo();
            if (MSG_MANAGER != null) {
                MSG_MANAGER.setEnableCollectUserData(enableCollectUserData);
            }
        }
    }

    /**
     * Does nothing while disconnected; the init call on connect sends systemInfo anyway.
     */
    private static void setSystemInfo() {
        if (MSG_MANAGER != null) {
            MSG_MANAGER.setSystemInfo(systemInfo);
        }
    }

    /**
     * Posts the form fields app_type, version, channel and platform to the upgrade URL. A channel
     * saved by an earlier success overrides the argument, and a null channel is sent as "null".
     * Results are delivered on the calling thread.
     */
    public static void checkUpdate(Context context, int appType, String appVersion,
                                   String channel, AppCheckUpdateCallback callback) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("app_type", String.valueOf(appType));
        hashMap.put("version", String.valueOf(appVersion));
        // The "hubble" preferences file, separate from "hubble_config", holds only the last
        // channel that succeeded.
        SharePreferenceUtil preferences = new SharePreferenceUtil(context, "hubble");
        String chan = preferences.getStringValue("channel", "");
        if (!TextUtils.isEmpty(chan)) {
            channel = chan;
        }
        hashMap.put("channel", String.valueOf(channel));
        hashMap.put("platform", "Android");
        BJRequestBody body;
        try {
            body = BJRequestBody.createWithFormEncode(hashMap);
            BJNetCall call = ServerAPI.getNetRequestManager().newPostCall(UrlConstants.getAppUpgradeUrl(), body);
            // new Handler() binds to the calling thread's Looper, so that thread must have one.
            // Success and failure are both posted through it.
            Handler handler = new Handler();
            final String finalChannel = channel;
            call.executeAsync(null, new BJNetCallbackV2() {
                @Override
                public void onFailure(Call call, final HttpException e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(e);
                        }
                    });
                }

                @Override
                public void onResponse(Call call, BJResponse response) {
                    // HTTP errors, a non-zero code field, a non-object body and parse errors all
                    // go through onFailure, so callback.onFailure runs on the handler thread on
                    // every failure path.
                    if (!response.isSuccessful()) {
                        onFailure(call, new HttpException(response.code(), response.message()));
                        return;
                    }
                    final AppUpdateModel appUpdateModel;
                    try {
                        String resultStr = response.getResponseString();
                        JsonElement jsonElement = new JsonParser().parse(resultStr);
                        if (jsonElement.isJsonObject()) {
                            JsonObject jsonObject = (JsonObject) jsonElement;
                            int code = jsonObject.get("code").getAsInt();
                            if (code != 0) {
                                onFailure(call, new HttpException(code, "Server is error."));
                                return;
                            }
                            JsonElement jsData = jsonObject.get("data");
                            GsonBuilder gsonBuilder = new GsonBuilder();
                            // Registered for both boxed and primitive boolean, so numeric 0/1
                            // values in the data object become booleans.
                            gsonBuilder.registerTypeAdapter(Boolean.class, new BooleanSerializer());
                            gsonBuilder.registerTypeAdapter(boolean.class, new BooleanSerializer());
                            Gson gson = gsonBuilder.create();
                            appUpdateModel = gson.fromJson(jsData.getAsJsonObject(), AppUpdateModel.class);
                            // The channel is saved only after a successful parse, and it becomes
                            // the one sent next time.
                            preferences.putString("channel", finalChannel);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onSuccess(appUpdateModel);
                                }
                            });
                        } else {
                            onFailure(call, new HttpException(-1, "response is error."));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        CrashReport.postCatchedException(e);
                        onFailure(call, new HttpException(e));
                    }
                }
            });
        } catch (Exception e) {
            // Errors while building the request go straight to the callback on the current thread,
            // and only when callback is not null.
            e.printStackTrace();
            CrashReport.postCatchedException(e);
            if (callback != null) {
                callback.onFailure(new HttpException(-1, e.getMessage()));
            }
        }
    }

    public static void downloadApk(String urlStr, File file, BJDownloadCallback callback) {
        // Starts an asynchronous download of urlStr into file; progress and result go to callback.
        ServerAPI.getNetRequestManager().newDownloadCall(urlStr, file).executeAsync(null, callback);
    }


    /**
     * Asks the server whether the OAID SDK may be used. Only a successful response with code 0
     * changes the stored switch: allowFlag 1 stores true, any other value stores false. A failed
     * request keeps the previous value.
     */
    private static void startOaidSdkConfig(Context context) {
        RequestManager.getTheOaidSdkConfig(context, new BJNetCallbackV2() {
            @Override
            public void onFailure(Call call, HttpException e) {
                Logger.d("获取oaid SDk 开关失败：" + e.getMessage());
            }

            @Override
            public void onResponse(Call call, BJResponse response) {
                try {
                    if (response.isSuccessful()) {
                        OaidSdkConfigModel model = GsonUtil.getGson().fromJson(response.getResponseString(), OaidSdkConfigModel.class);
                        if (model.code == 0) {
                            if (1 == model.data.allowFlag) {
                                Logger.d("打开oaid SDk");
                                mSharedPreferences.edit().putBoolean(KEY_OAID, true).apply();
                            } else {
                                Logger.d("关闭oaid SDk");
                                mSharedPreferences.edit().putBoolean(KEY_OAID, false).apply();
                            }
                        }
                    }
                } catch (Exception e) {
                    Logger.e("异常关闭oaid SDk");
                    e.printStackTrace();
                    CrashReport.postCatchedException(e);
                }
            }
        });
    }

    public static String getAid() {
        // A non-empty cached aid is returned without checking consent. Otherwise it is fetched
        // only with consent, so without it the result stays null.
        if (!TextUtils.isEmpty(mCacheAid)) {
            Logger.d("aid走缓存");
            return mCacheAid;
        }
        if (enableCollectUserData) {
            mCacheAid = HubbleIDHelper.getInstance(context).getAid();
        }
        return mCacheAid;
    }

    /**
     * 此方法是根据sdk开关异步获取oaid，在没有获取到oaid之前会返回空值
     */
    @Deprecated
    public static String getOaid() {
        // The first call starts an asynchronous lookup and returns the cache as it is now, usually
        // null. Later calls return the value once the listener has stored it. Only supported,
        // non-empty values are cached.
        if (!TextUtils.isEmpty(mCacheOaid)) {
            Logger.d("oaid走缓存");
            return mCacheOaid;
        }
        if (enableCollectUserData) {
            HubbleIDHelper.getInstance(context).getOaid(new OAIDListener() {
                @Override
                public void onResult(boolean supported, String oaid) {
                    if (supported && !TextUtils.isEmpty(oaid)) {
                        mCacheOaid = oaid;
                    }
                }
            });
        }
        return mCacheOaid;
    }


    /**
     * The callback receives (true, cached) at once when a value is cached. With consent on, it
     * receives the lookup result later. With consent off, it receives (false, "") at once.
     */
    public static void getOaid(OaidCallBackListener callBack) {
        if (!TextUtils.isEmpty(mCacheOaid)) {
            callBack.oaidBack(true, mCacheOaid);
            Logger.d("回调oaid走缓存");
            return;
        }
        if (enableCollectUserData) {
            HubbleIDHelper.getInstance(context).getOaid(new OAIDListener() {
                @Override
                public void onResult(boolean supported, String oaid) {
                    if (supported && !TextUtils.isEmpty(oaid)) {
                        mCacheOaid = oaid;
                    }
                    callBack.oaidBack(supported, oaid);
                }
            });
        } else {
            callBack.oaidBack(false, "");
        }

    }

    /**
     * 此方法是根据sdk开关异步获取did，在没有获取到did之前会返回空值
     */
    @Deprecated
    public static String getDid() {
        if (!TextUtils.isEmpty(mCacheDid)) {
            Logger.d("did走缓存");
            return mCacheDid;
        }

        if (null != mSharedPreferences) {
            // Reads the server switch, defaulting to true when startOaidSdkConfig has stored none,
            // and passes it to the helper with the request.
            mIsOpenOaidSdk = mSharedPreferences.getBoolean(KEY_OAID, true);
        }
        if (enableCollectUserData) {
            HubbleIDHelper.getInstance(context).getDid(new DidListener() {
                @Override
                public void onResult(String did) {
                    // Stores whatever the helper returns, including an empty value, which the next
                    // call does not treat as cached.
                    mCacheDid = did;
                }
            }, mIsOpenOaidSdk);
        }
        return mCacheDid;
    }

    /**
     * The callback gets the cache at once, the helper's did later with consent, or "" without
     * consent. The helper's did is passed through without being stored in mCacheDid.
     */
    public static void getDid(DidCallBackListener callBackListener) {
        if (!TextUtils.isEmpty(mCacheDid)) {
            callBackListener.didCallBack(mCacheDid);
            Logger.d("回调did走缓存");
            return;
        }

        if (null != mSharedPreferences) {
            mIsOpenOaidSdk = mSharedPreferences.getBoolean(KEY_OAID, true);
        }
        if (enableCollectUserData) {
            HubbleIDHelper.getInstance(context).getDid(new DidListener() {
                @Override
                public void onResult(String did) {
                    callBackListener.didCallBack(did);
                }
            }, mIsOpenOaidSdk);
        } else {
            callBackListener.didCallBack("");
        }

    }

    /**
     * Overwritten from preferences at each getDid call, before it is read.
     */
    private static boolean mIsOpenOaidSdk = false;

    /**
     * Filled by the getters and never cleared, so a value lasts for the process.
     */
    private static String mCacheDid;

    private static String mCacheOaid;

    private static String mCacheAid;

    /**
     * 获取 IMEI号
     * 优先从业务线拿到的deviceId 获取
     */
    public static String getDeviceId() {
        String imei = "";
        // A deviceId set through setDeviceId or setSystemInfo wins, even an empty string, since
        // only null is checked. Otherwise the IMEI is returned when consent is on, and "" when it
        // is off.
        if (systemInfo != null && systemInfo.deviceId != null) {
            Logger.d("业务线传值：" + systemInfo);
            return systemInfo.deviceId;
        }
        if (enableCollectUserData && context != null) {
            imei = HubbleIDHelper.getInstance(context).getImei();
        }
        return imei;
    }


    /**
     * 为指定 url 写入 did cookie
     */
    private static void synCookies(String url, String did) {
        // Sets a single "did=<value>" cookie for the given URL. Any Throwable from the cookie
        // manager is reported and not rethrown.
        try {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setCookie(url, "did=" + did);
        } catch (Throwable e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
    }

    private static void removeCookie(Context context) {
        CookieSyncManager.createInstance(context);
        CookieManager.getInstance().removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }

    /**
     * Hosts that receive the did cookie in initHubbleId.
     */
    private static String[] cookieUrl = new String[]{"sapi.partner-a.example",
            "api.partner-b.example", "api.partner-c.example", "calc.partner-b.example"};

    /**
     * 同步业务线cookie url
     */
    public static void setCookieUrl(String did, Context context, String... urls) {
        // The context is only checked for null. Each url gets the cookie, in the order given.
        if (null == context) {
            return;
        }
        for (String url : urls) {
            Logger.d("cookie url:" + url);
            synCookies(url, did);
        }
    }


    /**
     * @deprecated 空实现，不执行任何操作
     */
    @Deprecated
    public static void release() {
    }

    /**
     * Gson adapter between booleans and numbers. true is written as 1 and false as 0. Reading
     * returns true only for 1, so 0 or 2 give false, and a value that cannot be read as an int
     * throws.
     */
    public static class BooleanSerializer implements JsonSerializer<Boolean>, JsonDeserializer<Boolean> {
        @Override
        public JsonElement serialize(Boolean src, Type typeOfSrc, JsonSerializationContext context) {
            return new JsonPrimitive(src ? 1 : 0);
        }

        @Override
        public Boolean deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            return json.getAsInt() == 1;
        }
    }
}
