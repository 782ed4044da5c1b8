// Stand-in for the ShanYan (创蓝闪验) one-key login SDK, which is not served: whether the auth page opened (1000).
package com.chuanglan.shanyan_sdk.listener;

public interface OpenLoginAuthListener {
    void getOpenLoginAuthStatus(int code, String result);
}
