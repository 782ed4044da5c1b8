package com.ixtavan.lib.speech.websocket;

import okhttp3.WebSocket;

/**
 * A frame to send on the speech socket.
 */
public interface WSRequest {
    void send(WebSocket webSocket);
}
