// Stand-in for the maker's network library (com.baijiahulian.common.networkv2, not served): a GET whose
// body is streamed into a file, with progress, run asynchronously with OkHttp.
package com.baijiahulian.common.networkv2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class BJDownloadCall {
    private final OkHttpClient client;
    private final Request request;
    private final File file;

    BJDownloadCall(OkHttpClient client, Request request, File file) {
        this.client = client;
        this.request = request;
        this.file = file;
    }

    public Call executeAsync(Object tag, final BJDownloadCallback callback) {
        Request req = tag == null ? request : request.newBuilder().tag(tag).build();
        Call call = client.newCall(req);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onFailure(new HttpException(e));
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        if (callback != null) {
                            callback.onFailure(new HttpException(response.code(), response.message()));
                        }
                        return;
                    }
                    ResponseBody body = response.body();
                    long total = body == null ? -1 : body.contentLength();
                    File parent = file.getParentFile();
                    if (parent != null && !parent.exists()) {
                        parent.mkdirs();
                    }
                    long done = 0;
                    try (InputStream in = body == null ? null : body.byteStream();
                         OutputStream out = new FileOutputStream(file)) {
                        if (in != null) {
                            byte[] buffer = new byte[8192];
                            int n;
                            while ((n = in.read(buffer)) != -1) {
                                out.write(buffer, 0, n);
                                done += n;
                                if (callback != null) {
                                    callback.onProgress(done, total);
                                }
                            }
                        }
                    }
                    if (callback != null) {
                        callback.onDownloadFinish(new BJResponse(response), file);
                    }
                } catch (IOException e) {
                    if (callback != null) {
                        callback.onFailure(new HttpException(e));
                    }
                } finally {
                    response.close();
                }
            }
        });
        return call;
    }
}
