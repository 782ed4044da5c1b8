/*
 * OkHttp interceptor that moves every request onto the scheme, host and port of the current API
 * base from BackendEnv. The path, query, headers and body of the request stay as they were.
 */
package com.ixtavan.network.http;

import com.ixtavan.common_library.app.BackendEnv;
import com.ixtavan.common_library.utils.XLog;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class OkhttpUrlInterrceptor  implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        String baseUrlStr = BackendEnv.Companion.getInstance().getApiUrl();
        // HttpUrl.parse returns null for a base it cannot parse, and the log line below then
        // throws NullPointerException.
        HttpUrl baseUrl = HttpUrl.parse(baseUrlStr);
        Request.Builder builder = originalRequest.newBuilder();
        XLog.INSTANCE.d("okhttp","OkhttpUrlInterrceptor : " + baseUrl.host() + " " + baseUrl.scheme() + " " + baseUrl.port());
        return chain.proceed(builder.url(originalRequest.url().newBuilder()
                .scheme(baseUrl.scheme())
                .host(baseUrl.host())
                .port(baseUrl.port())
                .build()).build());
    }
}
