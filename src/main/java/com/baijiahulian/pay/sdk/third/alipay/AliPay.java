/*
 * Lazily created singleton that fulfils the IPay contract for Alipay by handing each payment
 * request straight to AlipayActivity, which runs the order and reports the result to the caller's
 * activity.
 */
package com.baijiahulian.pay.sdk.third.alipay;

import android.app.Activity;

import com.baijiahulian.pay.sdk.third.GetPayInfoListener;
import com.baijiahulian.pay.sdk.third.IPay;

public class AliPay implements IPay {

    private static AliPay instance;

    private AliPay() {
    }

    public static IPay getInstance(Activity activity) {
        if (instance == null) {
            instance = new AliPay();
        }
        return instance;
    }

    @Override
    public void doPay(Activity activity, long purchaseId, float price, int uniqueRequestCode, GetPayInfoListener getPayInfoListener) {
        AlipayActivity.launch(activity, purchaseId, price, uniqueRequestCode, getPayInfoListener);
    }
}
