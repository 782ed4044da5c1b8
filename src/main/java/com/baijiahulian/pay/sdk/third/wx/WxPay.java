/*
 * Lazily created singleton that fulfils IPay for WeChat by launching WeixinPayActivity for each
 * payment.
 */
package com.baijiahulian.pay.sdk.third.wx;

import android.app.Activity;

import com.baijiahulian.pay.sdk.third.GetPayInfoListener;
import com.baijiahulian.pay.sdk.third.IPay;

public class WxPay implements IPay {

    /**
     * Local broadcast action that WeixinPayActivity listens on; the broadcast carries the WeChat
     * error code in the int extra "code" and a reason in the string extra "msg".
     */
    public static final String ACTION_WX_RESULT = "com.baijiahulian.pay.wxpay";
    private static WxPay instance;

    private WxPay() {
    }

    public static IPay getInstance(Activity activity) {
        if (instance == null) {
            instance = new WxPay();
        }
        return instance;
    }

    @Override
    public void doPay(Activity activity, long purchaseId, float price, int uniqueRequestCode, GetPayInfoListener getPayInfoListener) {
        WeixinPayActivity.launch(activity, purchaseId, price, uniqueRequestCode, getPayInfoListener);
    }

}
