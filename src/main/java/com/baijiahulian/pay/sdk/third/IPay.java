package com.baijiahulian.pay.sdk.third;

import android.app.Activity;

/**
 * 支付接口
 */
public interface IPay {
    /**
     * 支付
     * @param activity 上下文
     * @param orderId 订单号
     * @param postage 运费
     * @param requestId 网络请求ID
     */
    void doPay(Activity activity, long orderId, float postage, int requestId, GetPayInfoListener getPayInfoListener);
}
