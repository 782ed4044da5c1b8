/*
 * Holds the process-wide application context and app id set by init, and creates evaluators from
 * them; newEvaluator throws IllegalStateException until init has run. Switching to the test
 * environment is applied to both the WebSocket and the HTTP client together.
 */
package com.ixtavan.lib.speech;

import android.content.Context;

import com.ixtavan.lib.speech.http.HttpClient;
import com.ixtavan.lib.speech.params.SpeechEvalParams;
import com.ixtavan.lib.speech.websocket.WebSocketClient;
import com.ixtavan.lib.utils.Logger;
import com.ixtavan.lib.utils.XLog;

/**
 * 口语评测SDK初始化入口类
 */
public class SpeechAPI {

    private static Context context;
    private static String appId;

    /**
     * sdk初始化
     * @param context
     * @param appId
     */
    public static void init(Context context, String appId) {
        // Only the application context is kept, so an Activity passed in is not retained by the
        // static field.
        SpeechAPI.context = context.getApplicationContext();
        SpeechAPI.appId = appId;
    }


    public static SpeechEvaluator newEvaluator(SpeechEvalParams speechEvalParams) {
        if (context == null || appId == null) {
            throw new IllegalStateException("must init first");
        }

        return new SpeechEvaluator(context, appId, speechEvalParams);
    }

    public static void setLogger(Logger logger) {
        XLog.setLogger(logger);
    }

    /**
     * 是否开启测试环境
     */
    public static void setTestEnv(boolean isTestEnv) {
        WebSocketClient.setTestEnv(isTestEnv);
        HttpClient.setTestEnv(isTestEnv);
    }

}
