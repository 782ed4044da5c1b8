/*
 * Routes a payment to a backend chosen by type and passes it the order ID, postage, request ID and
 * an optional loading listener through doPay.
 */
package com.baijiahulian.pay.sdk.third;

import android.app.Activity;

import com.baijiahulian.pay.sdk.third.alipay.AliPay;
import com.baijiahulian.pay.sdk.third.wx.WxPay;

public class ThirdPay {
    private final static String TAG = ThirdPay.class.getSimpleName();
    /**
     * Extra keys that ThirdPayActivity puts into an error result: an int code and a string
     * message.
     */
    public static final String RESULT_INT_CODE = "code";
    public static final String RESULT_STR_MSG = "msg";

    public enum PayType {
        PAY_WEIXIN,
        PAY_ALIPAY,
        PAY_UNION
    }

    public static void pay(Activity act, long orderId, float postage, PayType type, int requestID) {
        // No loading listener is passed on this path.
        pay(act, orderId, postage, type,requestID, null);
    }

    public static void pay(Activity act, long orderId, float postage, PayType type, int requestID,GetPayInfoListener getPayInfoListener) {
        IPay iPay;
        switch (type) {
            case PAY_ALIPAY:
                iPay = AliPay.getInstance(act);
                break;
            case PAY_WEIXIN:
                iPay = WxPay.getInstance(act);
                break;
            // PAY_UNION has no backend, so it lands here and throws.
            default:
                throw new UnsupportedOperationException();
        }
        iPay.doPay(act, orderId, postage, requestID,getPayInfoListener);
    }
}
