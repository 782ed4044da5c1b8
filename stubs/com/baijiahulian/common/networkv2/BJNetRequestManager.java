// Stand-in for the maker's network library (com.baijiahulian.common.networkv2, not served): builds the
// calls of one OkHttp client.
package com.baijiahulian.common.networkv2;

import java.io.File;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class BJNetRequestManager {
    private final OkHttpClient client;

    public BJNetRequestManager(OkHttpClient client) {
        this.client = client;
    }

    public BJNetCall newPostCall(String url, BJRequestBody body) {
        Request request = new Request.Builder().url(url).post(body.getRequestBody()).build();
        return new BJNetCall(client, request);
    }

    public BJDownloadCall newDownloadCall(String url, File file) {
        Request request = new Request.Builder().url(url).get().build();
        return new BJDownloadCall(client, request, file);
    }
}
