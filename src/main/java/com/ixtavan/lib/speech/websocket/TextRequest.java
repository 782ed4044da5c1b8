/*
 * A WSRequest that sends its string as one text frame; toString includes the whole text, so a
 * logged request shows its content.
 */
package com.ixtavan.lib.speech.websocket;

import okhttp3.WebSocket;

public class TextRequest implements WSRequest {
    private final String text;

    public TextRequest(String text) {
        this.text = text;
    }

    @Override
    public void send(WebSocket webSocket) {
        webSocket.send(text);
    }

    @Override
    public String toString() {
        return "TextRequest{" + text + "}";
    }
}
