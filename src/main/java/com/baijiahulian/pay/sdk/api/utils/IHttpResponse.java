package com.baijiahulian.pay.sdk.api.utils;

/**
 * Outcome of a pay API call; flag is the value the caller passed with the request.
 */
public interface IHttpResponse<T> {
    void onSuccess(T result, int flag);

    void onFailed(HttpResponseError error, int flag);

    void onProgress(int current, int max);
}
