/*
 * Each newCall reads the current API base from BackendEnv and lets the subclass pick a replacement
 * URL. It then hands either the rebuilt request or the untouched original to the wrapped factory.
 * Because the base is read on every call, an environment change takes effect on the next request
 * without rebuilding the factory.
 */
package com.ixtavan.network.http;

import com.ixtavan.common_library.app.BackendEnv;
import com.ixtavan.common_library.utils.XLog;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * 代理 okhttp3 的 Call.Factory，按当前环境的 API 地址改写请求 URL
 */
public abstract class CallFactoryProxy implements Call.Factory {
    private final Call.Factory delegate;
    private static final String NAME_BASE_URL = "BaseUrlName";


    public CallFactoryProxy(Call.Factory delegate) {
        this.delegate = delegate;
    }

    @Override
    public Call newCall(Request request) {
        String baseUrlName =  BackendEnv.Companion.getInstance().getApiUrl();

        HttpUrl newUri = getNewUrl(baseUrlName,request);
        if (newUri != null) {
            Request newRequest = null;
            // Both branches swap only the URL; the method, headers and body come from the original
            // request through newBuilder.
            if (request.method().equalsIgnoreCase("post")) {
                newRequest = request.newBuilder().url(newUri).post(request.body()).build();
            } else {
                newRequest = request.newBuilder().url(newUri).build();
            }
            XLog.INSTANCE.d("BackendCallFactroy","newUrl : "+ newUri + " request " + request.url());
            return delegate.newCall(newRequest);
        }

        return delegate.newCall(request);
    }

    /**
     * 获取新的Url，返回 null 时使用原请求
     */
    protected abstract HttpUrl getNewUrl(String baseUrlName,Request request);
}
