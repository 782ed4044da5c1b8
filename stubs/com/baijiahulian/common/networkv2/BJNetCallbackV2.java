// Stand-in for the maker's network library (com.baijiahulian.common.networkv2, not served): the
// callback of an asynchronous call (runs on OkHttp's dispatcher thread).
package com.baijiahulian.common.networkv2;

import okhttp3.Call;

public interface BJNetCallbackV2 {
    void onFailure(Call call, HttpException e);

    void onResponse(Call call, BJResponse response);
}
