/*
 * Receiver that, on any broadcast it is given, registers the configured WeChat app id with the
 * WeChat SDK so payment requests can be sent; it does nothing while WXConstants.APP_ID is empty.
 */
package com.baijiahulian.pay.sdk.third.wx;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 收到广播时将应用注册到微信（用于微信支付等）
 */
public class AppRegister extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        VdsAgent.onBroadcastReceiver(this, context, intent);
        if (!TextUtils.isEmpty(WXConstants.APP_ID)) {
            final IWXAPI msgApi = WXAPIFactory.createWXAPI(context, WXConstants.APP_ID);
            msgApi.registerApp(WXConstants.APP_ID);
        }
    }
}
