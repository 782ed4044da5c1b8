package com.baijiahulian.pay.sdk.api.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * IHttpParams on a map. A null value is kept as "", since every value is signed and posted.
 */
public class HttpParams implements IHttpParams {
    private final Map<String, String> params = new HashMap<>();

    public HttpParams() {
    }

    @Override
    public void put(String key, String value) {
        params.put(key, value == null ? "" : value);
    }

    @Override
    public void put(String key, int value) {
        params.put(key, String.valueOf(value));
    }

    @Override
    public void put(String key, long value) {
        params.put(key, String.valueOf(value));
    }

    @Override
    public void put(String key, float value) {
        params.put(key, String.valueOf(value));
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }
}
