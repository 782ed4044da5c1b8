/*
 * A WSRequest that sends its byte array as one binary WebSocket frame; toString shows only the
 * length, for example BinaryRequest{640 bytes}.
 */
package com.ixtavan.lib.speech.websocket;

import okhttp3.WebSocket;
import okio.ByteString;

public class BinaryRequest implements WSRequest {
    private final byte[] data;

    public BinaryRequest(byte[] data) {
        this.data = data;
    }

    @Override
    public void send(WebSocket webSocket) {
        webSocket.send(ByteString.of(data));
    }

    @Override
    public String toString() {
        return "BinaryRequest{" + data.length + " bytes}";
    }
}
