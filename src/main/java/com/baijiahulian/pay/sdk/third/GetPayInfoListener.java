/*
 * Callbacks a payment flow uses to show and hide a loading state.
 */
package com.baijiahulian.pay.sdk.third;

public interface GetPayInfoListener {
    /**
     * 关闭loading状态
     */
    void hideLoading();
    /**
     * 设置loading状态
     */
    void showLoading();
}
