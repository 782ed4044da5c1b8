// Stand-in for the maker's network library (com.baijiahulian.common.networkv2, not served): a request
// body, backed by an OkHttp RequestBody.
package com.baijiahulian.common.networkv2;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;

public class BJRequestBody {
    private final RequestBody body;

    private BJRequestBody(RequestBody body) {
        this.body = body;
    }

    /** application/x-www-form-urlencoded; null keys and values are skipped. */
    public static BJRequestBody createWithFormEncode(Map<String, String> params) {
        FormBody.Builder builder = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    builder.add(entry.getKey(), entry.getValue());
                }
            }
        }
        return new BJRequestBody(builder.build());
    }

    /** application/json; charset=utf-8. */
    public static BJRequestBody createWithJson(String json) {
        return new BJRequestBody(RequestBody.create(json, MediaType.get("application/json; charset=utf-8")));
    }

    public RequestBody getRequestBody() {
        return body;
    }
}
