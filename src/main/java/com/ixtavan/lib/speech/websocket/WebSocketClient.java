/*
 * Opens a WebSocket to the speech service with OkHttp, passes its events on to a caller's
 * listener, and queues outgoing requests until the socket is open. connect() allows one attempt at
 * a time through the isConnecting guard. onOpen stores the socket, flushes the queue and clears
 * the guard, while onFailure either retries after a pause or reports the failure once the retry
 * deadline has passed. send() and the callbacks share mWebSocket and the queue under the instance
 * lock, and close() sets closed so no later connect or retry goes ahead.
 */
package com.ixtavan.lib.speech.websocket;

import com.ixtavan.lib.utils.XLog;

import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

public class WebSocketClient {
    private static final String TEST = "ws://test-speech-ws.example/speech-ws/ws";
    private static final String ONLINE = "wss://speech-ws.example/speech-ws/ws";
    /**
     * Read only by the constructor, so setTestEnv changes the URL of clients created afterwards,
     * not of existing ones.
     */
    private static String DOMAIN = ONLINE;
    /**
     * The host setting: the system property "speech.ws.host" (such as ws://127.0.0.1:8000) when set,
     * with the service's path; otherwise DOMAIN.
     */
    public static final String HOST_PROPERTY = "speech.ws.host";
    private WebSocket mWebSocket;
    private String websocketUrl;
    /**
     * Holds requests sent while no socket is open; onOpen drains them in order under the same lock
     * as send().
     */
    private final Queue<WSRequest> mPendingRequest = new LinkedList<>();
    private static final int CLOSE_CODE = 4000;
    private static final String CLOSE_MESSAGE = "client close connect";
    private WebSocketListener webSocketListener;
    private AtomicBoolean isConnecting = new AtomicBoolean(false);
    private long timeout = 3000;
    /**
     * An absolute wall-clock time in epoch milliseconds, compared with System.currentTimeMillis()
     * in onFailure; the default means failures are retried until close().
     */
    private long stopRetryTime = Long.MAX_VALUE;
    private volatile boolean closed = false;

    public WebSocketClient(String appKey, WebSocketListener listener) {
        this.webSocketListener = listener;
        String host = System.getProperty(HOST_PROPERTY);
        websocketUrl = (host == null || host.isEmpty() ? DOMAIN : host + "/speech-ws/ws") + "?app_id=" + appKey;
    }

    /**
     * Pass a point in time, not a duration: System.currentTimeMillis() + 10000 keeps retrying for
     * about ten seconds.
     */
    public void setStopRetryTime(long stopRetryTime) {
        this.stopRetryTime = stopRetryTime;
    }

    public void setTimeoutInSecond(double time) {
        // Fractions of a millisecond are cut off, so 1.5 gives 1500 and 0.0004 gives 0; the new
        // value applies from the next connect().
        timeout = (long) (time * 1000);
    }

    private synchronized void setWebSocket(WebSocket webSocket) {
        mWebSocket = webSocket;
    }

    public static void setTestEnv(boolean test) {
        DOMAIN = test ? TEST : ONLINE;
    }

    public synchronized void connect() {
        XLog.d("start connect, isConnecting = " + isConnecting.get());
        // Returns at once after close() or while an attempt is under way, so a retry and a
        // caller's connect cannot open two sockets.
        if (closed || isConnecting.get()) return;
        isConnecting.set(true);

        // A new client is built for each attempt so the current timeout applies.
        final OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                .pingInterval(10, TimeUnit.SECONDS)
                .build();

        Request request = new Request.Builder()
                .url(websocketUrl)
                .build();
        client.newWebSocket(request, new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                super.onOpen(webSocket, response);
                XLog.d("onOpen: " + response);

                // Because the lock is held from storing the socket through the flush, send()
                // either queues before the flush or writes straight to the socket, and order is
                // kept.
                synchronized (WebSocketClient.this) {
                    setWebSocket(webSocket);
                    // flush requests queued while the connection was being established
                    for (WSRequest request : mPendingRequest) {
                        request.send(webSocket);
                    }
                    mPendingRequest.clear();
                    isConnecting.set(false);
                    if (webSocketListener != null) {
                        webSocketListener.onOpen(webSocket, response);
                    }
                }
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                super.onMessage(webSocket, text);
                XLog.d("onMessage() text = [" + text + "]");
                // Copied to a local because close() may null the field between the check and the
                // call.
                WebSocketListener listener = webSocketListener;
                if (listener != null) {
                    listener.onMessage(webSocket, text);
                }
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                super.onClosing(webSocket, code, reason);
                XLog.d("onClosing() called with:" +
                        "code = [" + code + "], reason = [" + reason + "]");
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                super.onClosed(webSocket, code, reason);
                XLog.d("onClosed() called with: code = [" + code + "], reason = [" + reason + "]");
                setWebSocket(null);
                WebSocketListener listener = webSocketListener;
                if (listener != null) {
                    listener.onClosed(webSocket, code, reason);
                }
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                super.onFailure(webSocket, t, response);
                XLog.d("onFailure() called with: t = [" + t + "], response = [" + response + "]");
                setWebSocket(null);
                // Cleared before retrying so the connect() below gets past its guard.
                isConnecting.set(false);
                // the failure is only reported to the listener once the retry deadline has passed
                if (System.currentTimeMillis() < stopRetryTime) {
                    try {
                        // This blocks the OkHttp callback thread for 1 s, then connects again; the
                        // listener is not told of the failure.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    connect();
                } else {
                    WebSocketListener listener = webSocketListener;
                    if (listener != null) {
                        listener.onFailure(webSocket, t, response);
                    }
                }
            }
        });
    }

    public final synchronized void send(WSRequest msg) {
        if (mWebSocket != null) {
            msg.send(mWebSocket);
            XLog.v("send: message == " + msg);
        } else {
            mPendingRequest.add(msg);
            XLog.v("send after connect: " + msg);
        }
    }

    public final synchronized void close() {
        // Set first, so later connect() calls and retries return early even when no socket is open
        // yet.
        closed = true;
        XLog.d("close " + mWebSocket);
        if (mWebSocket != null) {
            try {
                mWebSocket.close(CLOSE_CODE, CLOSE_MESSAGE);
                // Cleared after the close is sent, so the onClosed for this closing is not passed
                // on to the caller.
                webSocketListener = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
