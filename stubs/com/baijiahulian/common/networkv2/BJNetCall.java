// Stand-in for the maker's network library (com.baijiahulian.common.networkv2, not served): one
// request, run asynchronously with OkHttp.
package com.baijiahulian.common.networkv2;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class BJNetCall {
    private final OkHttpClient client;
    private final Request request;

    BJNetCall(OkHttpClient client, Request request) {
        this.client = client;
        this.request = request;
    }

    /** Enqueues the request; the response is closed once the callback returns. */
    public Call executeAsync(Object tag, final BJNetCallbackV2 callback) {
        Request req = tag == null ? request : request.newBuilder().tag(tag).build();
        Call call = client.newCall(req);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onFailure(call, new HttpException(e));
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (callback != null) {
                        callback.onResponse(call, new BJResponse(response));
                    }
                } finally {
                    response.close();
                }
            }
        });
        return call;
    }
}
