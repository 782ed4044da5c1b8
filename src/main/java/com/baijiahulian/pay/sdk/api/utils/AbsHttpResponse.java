package com.baijiahulian.pay.sdk.api.utils;

/**
 * An IHttpResponse that ignores progress.
 */
public abstract class AbsHttpResponse<T> implements IHttpResponse<T> {
    @Override
    public void onProgress(int current, int max) {
    }
}
