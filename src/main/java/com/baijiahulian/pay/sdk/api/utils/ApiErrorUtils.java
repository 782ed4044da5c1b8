/*
 * Shows a short toast for a failed API call, using the error's reason or a fallback text.
 */
package com.baijiahulian.pay.sdk.api.utils;

import android.content.Context;
import android.text.TextUtils;

import com.baijiahulian.pay.sdk.R;
import com.baijiahulian.pay.sdk.utils.ToastUtils;

public class ApiErrorUtils {

	/**
	 * A null context shows nothing, since the fallback text can only be read through it.
	 */
	public static void showSimpleApiErrorMsg(Context context, HttpResponseError e) {
		if (context != null) {
			showSimpleApiErrorMsg(context, e, context.getString(R.string.pay_sdk_server_api_error));
		}
	}

	public static void showSimpleApiErrorMsg(Context context, HttpResponseError e, String default_msg) {
		String errorShow = e.getReason();
		// An empty or null reason falls back to default_msg.
		if (TextUtils.isEmpty(errorShow)) {
			errorShow = default_msg;
		}
		if (context != null) {
			ToastUtils.showShortToast(context, errorShow);
		}
	}
}
