/*
 * Moves backend request URLs onto the current API base for CallFactoryProxy; log-host URLs pass
 * unchanged, and other hosts return null so the original request is kept.
 */
package com.ixtavan.network.http;

import com.ixtavan.common_library.utils.XLog;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Request;

public class BackendCallFactroy extends CallFactoryProxy {


    public BackendCallFactroy(Call.Factory delegate) {
        super(delegate);
    }

    @Override
    protected HttpUrl getNewUrl(String baseUrlName, Request request) {
        XLog.INSTANCE.d("BackendCallFactroy","baseUrlName : " + baseUrlName + " request " + request.url());
        String newUrl = request.url().toString();
        //不拦截日志接口
        if(newUrl.contains("log.backend.example")){
            return HttpUrl.get(newUrl);
        }
        // This check must come after the log check, because log URLs also contain this text.
        if(newUrl.contains("backend.example")){
            String uriPath = newUrl.substring(newUrl.indexOf(".example")+8);
            return HttpUrl.get(baseUrlName + uriPath);
        }
        return null;
    }
}
