package com.baijiahulian.pay.sdk.api.utils;

import java.util.Map;

/**
 * Form parameters of a pay API request; numbers are kept as their decimal text, as they are
 * signed and posted.
 */
public interface IHttpParams {
    void put(String key, String value);

    void put(String key, int value);

    void put(String key, long value);

    void put(String key, float value);

    Map<String, String> getParams();
}
