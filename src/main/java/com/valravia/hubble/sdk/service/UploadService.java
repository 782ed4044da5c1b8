/*
 * Binder threads and the main-looper timer share all mutable state here, and the service's own
 * monitor guards it. Every setter and the queue take synchronized(UploadService.this). flush
 * snapshots the batches, the SystemInfo and the deploy type under that lock, then issues the
 * requests after releasing it. Events flow from addMessage into pending and then to flush, which
 * uses canSend and the report mode to decide whether to cut the queue into batches. onBind
 * registers the network listener so that a network change also triggers a flush, and onDestroy
 * unregisters it and cancels the timer.
 */
package com.valravia.hubble.sdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.baijiahulian.common.networkv2.BJNetCallbackV2;
import com.baijiahulian.common.networkv2.BJResponse;
import com.baijiahulian.common.networkv2.HttpException;
import com.valravia.hubble.sdk.IMessageManager;
import com.valravia.hubble.sdk.api.RequestManager;
import com.valravia.hubble.sdk.model.AppInfo;
import com.valravia.hubble.sdk.model.EventType;
import com.valravia.hubble.sdk.model.LogLevel;
import com.valravia.hubble.sdk.model.Message;
import com.valravia.hubble.sdk.model.ReportMode;
import com.valravia.hubble.sdk.model.SystemInfo;
import com.valravia.hubble.sdk.utils.BeanUtils;
import com.valravia.hubble.sdk.utils.HubbleConstants;
import com.valravia.hubble.sdk.utils.Logger;
import com.valravia.hubble.sdk.utils.MessageFactory;
import com.valravia.hubble.sdk.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * The upload side of Hubble (declared in the manifest in its own process, ":hubble"). It keeps the
 * events handed over IMessageManager in a queue and sends them in batches with RequestManager, by the
 * report rules the app process passes in init and the setters: no requests while restricted, only on
 * the allowed networks, at once or in batches of delayCount by the report mode, at most reportCount
 * per request, and everything pending on sendPendingMessages and on each tick of the timer task. A
 * failed request is logged and its events are dropped. The device ids of SystemInfo are sent only
 * while the user has opted in (enableCollectUserData).
 */
public class UploadService extends Service {
    private static final String TAG = "HubbleUploadService";
    /** Events kept at most while they cannot be sent; the oldest are dropped beyond this. */
    private static final int MAX_PENDING = 1000;
    /** Event id of the app start event (this build's choice). */
    private static final String APP_START_EVENT_ID = "app_start";

    /**
     * Bound to the main looper, so the timer ticks run on the main thread whichever binder thread
     * started them.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Guarded by this service's monitor. The list is ordered oldest first, which is why trimming
     * removes index 0.
     */
    private final List<Message> pending = new ArrayList<>();

    /**
     * Stays Release unless onBind receives the deploy-mode extra.
     */
    private String deployType = HubbleConstants.HubbleDeployType.Release.name();
    private boolean restrictNetwork;
    private int reportNetwork = NetworkUtil.NET_ALL;
    private ReportMode reportMode = ReportMode.wifiRealTime;
    private int delayCount = 5;
    private int reportCount = 5;
    private boolean enableCollectUserData;
    private SystemInfo systemInfo = new SystemInfo();
    private AppInfo defaultAppInfo;
    /**
     * In milliseconds, five minutes by default. setTimeTaskInterval only replaces it with a
     * positive value.
     */
    private int timerInterval = 5 * 60 * 1000;
    private boolean timerRunning;

    /**
     * Each tick forces a flush and then reschedules itself only while timerRunning is set.
     * stopTimerTask clears the flag and removes the queued callback, which ends the chain.
     */
    private final Runnable timerTask = new Runnable() {
        @Override
        public void run() {
            flush(true);
            if (timerRunning) {
                handler.postDelayed(this, timerInterval);
            }
        }
    };

    /**
     * Ignores the new network type and runs an unforced flush, which checks canSend again itself.
     */
    private final NetworkUtil.OnNetworkChangedListener networkListener = current -> flush(false);

    private final IMessageManager.Stub binder = new IMessageManager.Stub() {
        @Override
        public void init(boolean restrict, int netType, String mode, int delay, int report, String logLevel,
                         boolean userData, SystemInfo info, AppInfo appInfo) {
            synchronized (UploadService.this) {
                // init replaces every rule in one locked step but does not flush. A null info
                // keeps the current SystemInfo. setDebug runs after the lock because it only
                // touches Logger.
                restrictNetwork = restrict;
                reportNetwork = netType;
                reportMode = parseMode(mode);
                delayCount = delay;
                reportCount = report;
                enableCollectUserData = userData;
                if (info != null) {
                    systemInfo = info;
                }
                defaultAppInfo = appInfo;
            }
            setDebug(logLevel);
        }

        @Override
        public void setReportCount(int count) {
            synchronized (UploadService.this) {
                reportCount = count;
            }
        }

        @Override
        public void setTimeTaskInterval(int interval) {
            synchronized (UploadService.this) {
                // A zero or negative interval is ignored and the previous value is kept.
                if (interval > 0) {
                    timerInterval = interval;
                }
            }
        }

        @Override
        public void startTimerTask() {
            synchronized (UploadService.this) {
                timerRunning = true;
                // Removing before posting leaves a single scheduled tick even when startTimerTask
                // is called twice. The first tick comes one full interval later.
                handler.removeCallbacks(timerTask);
                handler.postDelayed(timerTask, timerInterval);
            }
        }

        @Override
        public void stopTimerTask() {
            synchronized (UploadService.this) {
                timerRunning = false;
                handler.removeCallbacks(timerTask);
            }
        }

        @Override
        public void sendAppStartEvent() {
            AppInfo appInfo;
            synchronized (UploadService.this) {
                appInfo = defaultAppInfo;
            }
            // The app start event is built with EventType.CLICK and goes through the same queue
            // and flush rules as any other event.
            addMessage(MessageFactory.createMessage(appInfo, EventType.CLICK, APP_START_EVENT_ID, new HashMap<String, String>()));
        }

        @Override
        public void addMessage(Message message) {
            if (message == null) {
                return;
            }
            synchronized (UploadService.this) {
                pending.add(message);
                // Caps the queue: with 1001 events pending, the oldest one is removed and 1000
                // remain.
                while (pending.size() > MAX_PENDING) {
                    pending.remove(0);
                }
            }
            flush(false);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void singleSend(Map params) {
            // A live event skips the queue entirely. When sending is not allowed right now, it is
            // dropped rather than kept for later.
            if (params == null || !canSend()) {
                Logger.d(TAG, "live event not sent: network not allowed");
                return;
            }
            // The AIDL method receives a raw Map, so the cast to String keys and values is
            // unchecked.
            RequestManager.sendLiveData((Map<String, String>) params, logFailure("live event"));
        }

        @Override
        public void sendPendingMessages() {
            flush(true);
        }

        @Override
        public void setDefaultAppInfo(AppInfo appInfo) {
            synchronized (UploadService.this) {
                defaultAppInfo = appInfo;
            }
        }

        @Override
        public void setDebug(String logLevel) {
            try {
                // valueOf throws for an unknown name, and for null as well. Both are
                // RuntimeExceptions, so the log level simply stays as it was.
                Logger.setDebug(LogLevel.valueOf(logLevel));
            } catch (RuntimeException e) {
                Logger.e(TAG, "unknown log level " + logLevel);
            }
        }

        @Override
        public void setEnableCollectUserData(boolean enable) {
            synchronized (UploadService.this) {
                enableCollectUserData = enable;
            }
        }

        @Override
        public void setRestrictNetwork(boolean restrict) {
            synchronized (UploadService.this) {
                restrictNetwork = restrict;
            }
            // Lifting the restriction, changing the network mask, the report mode or delayCount
            // may allow queued events to go now, so each of these setters tries an unforced flush.
            flush(false);
        }

        @Override
        public void setReportNetwork(int netType) {
            synchronized (UploadService.this) {
                reportNetwork = netType;
            }
            flush(false);
        }

        @Override
        public void setReportMode(String mode) {
            synchronized (UploadService.this) {
                reportMode = parseMode(mode);
            }
            flush(false);
        }

        @Override
        public void setDelayCount(int count) {
            synchronized (UploadService.this) {
                delayCount = count;
            }
            flush(false);
        }

        @Override
        public void setSystemInfo(SystemInfo info) {
            synchronized (UploadService.this) {
                if (info != null) {
                    systemInfo = info;
                }
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // The deploy type is only read when the intent carries extras. Without them it keeps its
        // previous value.
        if (intent != null && intent.getExtras() != null) {
            String mode = intent.getExtras().getString("bundle_data_deploy_mode");
            if (mode != null) {
                deployType = mode;
            }
        }
        // Events that arrive while offline go out when a permitted network comes back.
        NetworkUtil.registerNetworkReceiver(this, networkListener);
        return binder;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(timerTask);
        NetworkUtil.removeNetworkListener(networkListener);
        super.onDestroy();
    }

    /**
     * A null or unknown mode name falls back to wifiRealTime rather than failing the binder call.
     */
    private static ReportMode parseMode(String mode) {
        try {
            return ReportMode.valueOf(mode);
        } catch (RuntimeException e) {
            return ReportMode.wifiRealTime;
        }
    }

    /**
     * Runs under the same monitor as flush, which already holds it, so the lock is simply
     * re-entered.
     */
    private synchronized boolean canSend() {
        if (restrictNetwork) {
            return false;
        }
        int current = NetworkUtil.getCurrentNetwork(this);
        // reportNetwork is used as a bit mask of network types. Sending needs some network and a
        // current type whose bits overlap the mask.
        return current != NetworkUtil.NET_NONE && (current & reportNetwork) != 0;
    }

    /** Sends what the rules allow now; all pending when force. */
    private void flush(boolean force) {
        List<List<Message>> batches = new ArrayList<>();
        SystemInfo info;
        String deploy;
        synchronized (this) {
            if (pending.isEmpty() || !canSend()) {
                return;
            }
            // Sending starts when forced, in realTime mode, in wifiRealTime mode on WIFI, or once
            // the queue holds delayCount events. Example: in delay mode with delayCount 5, four
            // events wait and the fifth sends all five. Math.max makes a delayCount of 0 or less
            // act as 1.
            boolean sendNow = force || reportMode == ReportMode.realTime
                    || (reportMode == ReportMode.wifiRealTime && NetworkUtil.getCurrentNetwork(this) == NetworkUtil.NET_WIFI)
                    || pending.size() >= Math.max(1, delayCount);
            if (!sendNow) {
                return;
            }
            // With reportCount of 0 or less, everything goes in one batch. Example: 12 pending
            // with reportCount 5 gives batches of 5, 5 and 2.
            int size = reportCount > 0 ? reportCount : pending.size();
            for (int i = 0; i < pending.size(); i += size) {
                // subList is only a view of pending, so each batch is copied before pending is
                // cleared on the next line.
                batches.add(new ArrayList<>(pending.subList(i, Math.min(pending.size(), i + size))));
            }
            // Clearing inside the lock means an event added while the requests go out lands in the
            // emptied queue and is never sent twice.
            pending.clear();
            // The SystemInfo is copied under the lock, so a concurrent setSystemInfo or opt-out
            // cannot change what this flush sends.
            info = systemInfoToSend();
            deploy = deployType;
        }
        // Requests are issued after the lock is released, so binder calls are not held up while
        // they go out.
        for (List<Message> batch : batches) {
            RequestManager.sendStatisticsData(batch, info, deploy, logFailure(batch.size() + " events"));
        }
    }

    /** A copy of SystemInfo; without the user's opt-in the device ids are left out. */
    private SystemInfo systemInfoToSend() {
        // The copy starts empty, and BeanUtils skips null, static and final fields, so any field
        // that is null in systemInfo stays null here. If the copy throws, the partly filled copy
        // is still sent.
        SystemInfo copy = new SystemInfo();
        try {
            BeanUtils.copyProperty(copy, systemInfo);
        } catch (IllegalAccessException e) {
            Logger.e(TAG, "SystemInfo not copied: " + e);
        }
        // Only the copy loses the ids. The stored systemInfo keeps them, so after opting in again
        // they are sent once more.
        if (!enableCollectUserData) {
            copy.deviceId = null;
            copy.imei = null;
            copy.aid = null;
            copy.did = null;
            copy.oaid = null;
        }
        return copy;
    }

    private static BJNetCallbackV2 logFailure(final String what) {
        // Each batch gets its own callback, with a label such as "5 events". Both failure paths
        // only log, and nothing is put back into pending.
        return new BJNetCallbackV2() {
            @Override
            public void onFailure(Call call, HttpException e) {
                Logger.e(TAG, what + " dropped, request failed: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, BJResponse response) {
                if (!response.isSuccessful()) {
                    Logger.e(TAG, what + " dropped, server answered " + response.code());
                } else {
                    Logger.d(TAG, what + " sent");
                }
            }
        };
    }
}
