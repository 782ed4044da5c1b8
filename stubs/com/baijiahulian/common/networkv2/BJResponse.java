// Stand-in for the maker's network library (com.baijiahulian.common.networkv2, not served): an HTTP
// response, backed by an OkHttp response.
package com.baijiahulian.common.networkv2;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.ResponseBody;

public class BJResponse {
    private final Response response;
    private String bodyString;

    public BJResponse(Response response) {
        this.response = response;
    }

    public boolean isSuccessful() {
        return response.isSuccessful();
    }

    public int code() {
        return response.code();
    }

    public String message() {
        return response.message();
    }

    /** The body as text; read once and kept. */
    public synchronized String getResponseString() throws IOException {
        if (bodyString == null) {
            ResponseBody body = response.body();
            bodyString = body == null ? "" : body.string();
        }
        return bodyString;
    }

    Response getResponse() {
        return response;
    }
}
