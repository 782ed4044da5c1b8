/*
 * Exchanges the app's third-party token for a pay token. login sends the token, app type and user
 * key held in BJPayConst. On success it stores the returned mobile number in BJPayConst and saves
 * the token through UrlConstants.savePayToken before passing the response on. Failures and
 * progress are forwarded unchanged, and the caller's listener may be null.
 */
package com.baijiahulian.pay.sdk.api;

import android.content.Context;

import com.baijiahulian.pay.sdk.BJPayConst;
import com.baijiahulian.pay.sdk.api.model.LoginModel;
import com.baijiahulian.pay.sdk.api.utils.ApiUtilsV2;
import com.baijiahulian.pay.sdk.api.utils.HttpResponseError;
import com.baijiahulian.pay.sdk.api.utils.IHttpParams;
import com.baijiahulian.pay.sdk.api.utils.IHttpResponse;

/**
 * 第三方token换pay支付token
 */
public class AuthApi {

    public static void login(Context context, int flag, final IHttpResponse<LoginModel> listener) {
        //参数
        IHttpParams httpParams = ApiUtilsV2.createHttpParams();
        httpParams.put("third_token", BJPayConst.APP_TOKEN);
        httpParams.put("app_type", BJPayConst.APP_TYPE);
        httpParams.put("user_key", BJPayConst.USER_KEY);
        ApiUtilsV2.doNetRequest(context, UrlConstants.API_LOGIN, httpParams, flag, LoginModel.class, new IHttpResponse<LoginModel>() {
            @Override
            public void onSuccess(LoginModel response, int flag) {
                // response.data is read without a check, so a success response is expected to
                // carry it.
                BJPayConst.PAY_MOBILE = response.data.mobile;
                // 提前30秒过期，单位毫秒
                long cacheTime = Math.max(0L, response.data.expire_time - 30L) * 1000L;
                // expire_time is in seconds. A value of 7200 gives (7200 − 30) × 1000 = 7,170,000
                // ms, and any value under 30 clamps to 0.
                UrlConstants.savePayToken(response.data.token, cacheTime);
                if (listener != null)
                    listener.onSuccess(response, flag);
            }

            @Override
            public void onFailed(HttpResponseError error, int flag) {
                if (listener != null)
                    listener.onFailed(error, flag);
            }

            @Override
            public void onProgress(int current, int max) {
                if (listener != null)
                    listener.onProgress(current, max);
            }
        });
    }

}
