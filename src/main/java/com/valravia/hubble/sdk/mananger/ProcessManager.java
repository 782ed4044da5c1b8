/*
 * Binds the app to UploadService and checks that the service comes up. startService binds through
 * a wrapper connection and schedules a restart report five seconds later; the wrapper cancels that
 * report once the service connects. init must run first to supply the context and the caller's
 * connection, and the wrapper forwards each callback to that connection. restartHubbleProcess
 * schedules one delayed rebind and ignores further calls while it is pending. The delayed work
 * runs on the main looper.
 */
package com.valravia.hubble.sdk.mananger;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.widget.Toast;

import com.baijiahulian.common.networkv2.BJNetCallbackV2;
import com.baijiahulian.common.networkv2.BJResponse;
import com.baijiahulian.common.networkv2.HttpException;
import com.valravia.hubble.sdk.HubbleStatisticsSDK;
import com.valravia.hubble.sdk.api.RequestManager;
import com.valravia.hubble.sdk.model.EventType;
import com.valravia.hubble.sdk.model.Message;
import com.valravia.hubble.sdk.service.UploadService;
import com.valravia.hubble.sdk.utils.HubbleConstants;
import com.valravia.hubble.sdk.utils.Logger;
import com.valravia.hubble.sdk.utils.MessageFactory;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class ProcessManager {

    private Context context;
    private ServiceConnection sourceConnection;
    private Runnable restartRunnable;
    /**
     * Runs only when the service has not connected within REPORT_DELAY of binding.
     */
    private Runnable reportRunnable = new Runnable() {
        @Override
        public void run() {
            sendRestartEvent();
        }
    };

    private Handler handler = new Handler(Looper.getMainLooper());
    private static final int REPORT_DELAY = 5 * 1000;
    private static final int RESTART_DELAY = 5 * 1000;

    public void init(Context context, ServiceConnection connection) {
        this.context = context.getApplicationContext();
        this.sourceConnection = connection;
    }

    public void startService() {
        // Without a prior init there is no context, so nothing is bound and no report is
        // scheduled.
        if (context == null) {
            Logger.e("Hubble start service, but context is null!");
            return;
        }
        Intent intent = new Intent(context, UploadService.class);
        Bundle bundle = new Bundle();
        // Passes the deploy type to the service as its enum name under the key
        // bundle_data_deploy_mode.
        bundle.putString("bundle_data_deploy_mode", HubbleStatisticsSDK.hubbleDeployType.name());
        intent.putExtras(bundle);
        // A bind failure goes to CrashReport, but the report below is still scheduled, so it leads
        // to a restart event after five seconds.
        try {
            context.bindService(intent, connectionWrapper,
                    Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            e.printStackTrace();

            CrashReport.postCatchedException(e);
        }
        handler.postDelayed(reportRunnable, REPORT_DELAY);
    }

    private ServiceConnection connectionWrapper = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            // A disconnect is only forwarded; it does not schedule a restart by itself.
            if (sourceConnection != null) {
                sourceConnection.onServiceDisconnected(name);
            }
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            if (sourceConnection != null) {
                sourceConnection.onServiceConnected(name, service);
            }
            //确认进程已经启动成功
            handler.removeCallbacks(reportRunnable);
        }
    };

    //延迟重新启动hubble服务
    public synchronized void restartHubbleProcess() {
        //上次重启还没成功，丢弃本次重启
        if (restartRunnable != null) {
            Logger.i("Hubble 正在重启!");
            return;
        }
        // The field is set before the delay starts, so later calls return early until run clears
        // it after startService; two calls one second apart give a single bind five seconds after
        // the first.
        handler.postDelayed(restartRunnable = new Runnable() {
            @Override
            public void run() {
                startService();
                restartRunnable = null;
            }
        }, RESTART_DELAY);
    }

    private void showProcessRestartTip() {
        // The toast is shown only in the Test deploy type.
        if (HubbleStatisticsSDK.hubbleDeployType == HubbleConstants.HubbleDeployType.Test && context != null) {
            Toast toast = Toast.makeText(context, "哈勃进程正在重启，请留意数据上报情况", Toast.LENGTH_LONG);
            toast.show();
            VdsAgent.showToast(toast);
        }
    }

    private void sendRestartEvent() {
        showProcessRestartTip();
        List<Message> list = new ArrayList<>();
        HashMap<String, String> map = new HashMap<>();
        map.put("reason", "");
        // Builds one CLICK message with a fixed type id and an empty reason, using the default_tag
        // app info.
        list.add(MessageFactory.createMessage(HubbleStatisticsSDK.getAppInfo("default_tag"), EventType.CLICK, "4721132146747392", map));
        try {
            // Both callbacks are empty, so the send result is ignored and a failed send is not
            // retried.
            RequestManager.sendStatisticsData(list, new BJNetCallbackV2() {
                @Override
                public void onFailure(Call call, HttpException exception) {

                }

                @Override
                public void onResponse(Call call, BJResponse response) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();

            CrashReport.postCatchedException(e);
        }
    }
}
