/*
 * Wraps an IMessageManager stub. Each public method passes its arguments unchanged to the remote
 * method of the same name through the one helper, call, which checks the binding and catches
 * failures. The remote is fixed when the object is built, so a null remote makes every method a
 * logged no-op instead of a NullPointerException. Callers get no result back, so nothing here
 * tells them whether the upload side applied a setting.
 */
package com.valravia.hubble.sdk;

import android.os.RemoteException;

import com.tencent.bugly.crashreport.CrashReport;
import com.valravia.hubble.sdk.model.AppInfo;
import com.valravia.hubble.sdk.model.Message;
import com.valravia.hubble.sdk.model.SystemInfo;
import com.valravia.hubble.sdk.utils.Logger;

import java.util.HashMap;

/**
 * The app-process side of the upload service: forwards each call over IMessageManager. A remote
 * failure (the upload process died) is logged and reported, never thrown to the SDK's callers; the
 * ServiceConnection then reconnects.
 */
class MessageManagerImpl {
    private static final String TAG = "MessageManagerImpl";
    /**
     * Null when built without a bound service. call checks it before every use.
     */
    private final IMessageManager remote;

    MessageManagerImpl(IMessageManager remote) {
        this.remote = remote;
    }

    /**
     * Lets each wrapper pass its remote call as a lambda or method reference while still declaring
     * RemoteException, which the java.util.function types cannot throw.
     */
    private interface RemoteCall {
        void run(IMessageManager remote) throws RemoteException;
    }

    /**
     * name only labels the log line. RuntimeException is caught as well, because Binder rethrows
     * some runtime exceptions thrown on the remote side. Those are logged and posted to the crash
     * reporter like RemoteException.
     */
    private void call(String name, RemoteCall call) {
        if (remote == null) {
            Logger.e(TAG, name + ": upload service not bound");
            return;
        }
        try {
            call.run(remote);
        } catch (RemoteException | RuntimeException e) {
            Logger.e(TAG, name + " failed: " + e);
            CrashReport.postCatchedException(e);
        }
    }

    /**
     * Sends the whole configuration in one remote call. If the service is unbound at that moment,
     * the configuration is dropped, not queued, so a later call does not see it.
     */
    public void init(final boolean restrictNetwork, final int netType, final String reportMode, final int delayCount,
                     final int reportCount, final String logLevel, final boolean enableCollectUserData,
                     final SystemInfo systemInfo, final AppInfo appInfo) {
        call("init", r -> r.init(restrictNetwork, netType, reportMode, delayCount, reportCount, logLevel,
                enableCollectUserData, systemInfo, appInfo));
    }

    public void setReportCount(int count) {
        call("setReportCount", r -> r.setReportCount(count));
    }

    public void setTimeTaskInterval(int interval) {
        call("setTimeTaskInterval", r -> r.setTimeTaskInterval(interval));
    }

    public void startTimerTask() {
        // The method reference fits RemoteCall because it takes the remote as its only argument.
        call("startTimerTask", IMessageManager::startTimerTask);
    }

    public void stopTimerTask() {
        call("stopTimerTask", IMessageManager::stopTimerTask);
    }

    public void sendAppStartEvent() {
        call("sendAppStartEvent", IMessageManager::sendAppStartEvent);
    }

    public void addMessage(Message message) {
        call("addMessage", r -> r.addMessage(message));
    }

    public void singleSend(HashMap<String, String> params) {
        call("singleSend", r -> r.singleSend(params));
    }

    public void sendPendingMessages() {
        call("sendPendingMessages", IMessageManager::sendPendingMessages);
    }

    public void setDefaultAppInfo(AppInfo appInfo) {
        call("setDefaultAppInfo", r -> r.setDefaultAppInfo(appInfo));
    }

    public void setDebug(String logLevel) {
        call("setDebug", r -> r.setDebug(logLevel));
    }

    public void setEnableCollectUserData(boolean enable) {
        call("setEnableCollectUserData", r -> r.setEnableCollectUserData(enable));
    }

    public void setRestrictNetwork(boolean restrict) {
        call("setRestrictNetwork", r -> r.setRestrictNetwork(restrict));
    }

    public void setReportNetwork(int netType) {
        call("setReportNetwork", r -> r.setReportNetwork(netType));
    }

    public void setReportMode(String reportMode) {
        call("setReportMode", r -> r.setReportMode(reportMode));
    }

    public void setDelayCount(int count) {
        call("setDelayCount", r -> r.setDelayCount(count));
    }

    public void setSystemInfo(SystemInfo systemInfo) {
        call("setSystemInfo", r -> r.setSystemInfo(systemInfo));
    }
}
