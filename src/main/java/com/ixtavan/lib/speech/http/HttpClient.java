/*
 * Sends speech-evaluation requests over HTTP through one shared OkHttp client. getInstance lazily
 * creates the single HttpClient, and its constructor builds the OkHttp client with a logging
 * interceptor. evaluateFile posts an audio file and form fields as multipart data and returns at
 * once, and the outcome reaches the caller's callback. setTestEnv switches the base address that
 * later requests use.
 */
package com.ixtavan.lib.speech.http;

import com.ixtavan.lib.utils.XLog;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Rest风格 HttpClient
 * 用于发送异步请求
 */

public class HttpClient {
    private static final String TEST = "http://test-speech-ws.example/speech-ws";
    private static final String ONLINE = "https://speech-ws.example/speech-ws";

    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * half-built instance.
     */
    private volatile static HttpClient INSTANCE;

    private static OkHttpClient okHttpClient;
    /**
     * Read on each evaluateFile call, so setTestEnv affects only requests started after it.
     */
    private static String DOMAIN = ONLINE;

    public static void setTestEnv(boolean test) {
        DOMAIN = test ? TEST : ONLINE;
    }

    private HttpClient() {
        initOkHttpClient();
    }

    public static HttpClient getInstance() {
        if (INSTANCE == null) {
            synchronized (HttpClient.class) {
                // Checked again under the lock because another thread may have created the
                // instance while this one waited.
                if (INSTANCE == null) {
                    INSTANCE = new HttpClient();
                }
            }
        }
        return INSTANCE;
    }

    private static void initOkHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                XLog.d(message);
            }
        });
        // At BODY level, headers and full request and response bodies are passed to XLog.d.
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        builder.addInterceptor(logging);
        okHttpClient = builder.build();
    }

    /**
     * 评测录音文件
     */
    public void evaluateFile(File audioFile, String meta, String appId, HttpCallback callback) {

        String url = DOMAIN + "/evaluate/file";

        RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), audioFile);

        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("meta", meta)
                .addFormDataPart("appId", appId)
                .addFormDataPart("version", "0.3.7-maodou")
                .addFormDataPart("platform", "Android")
                .addFormDataPart("audio", audioFile.getName(), fileBody)
                .build();
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();
        // enqueue runs the call on OkHttp's dispatcher threads and reports to the callback, so
        // this method does not block.
        okHttpClient.newCall(request).enqueue(callback);
    }
}
