package com.baijiahulian.pay.sdk.api.utils;

/**
 * A failed pay API call: an HTTP status, a server code or a local code (800 network, 900 unknown,
 * 501 unreadable reply), with the text to show.
 */
public class HttpResponseError {
    private final int code;
    private final String reason;

    public HttpResponseError(int code, String reason) {
        this.code = code;
        this.reason = reason;
    }

    public int getCode() {
        return code;
    }

    public String getReason() {
        return reason;
    }

    @Override
    public String toString() {
        return "HttpResponseError{code=" + code + ", reason='" + reason + "'}";
    }
}
