// Stand-in for the ShanYan (创蓝闪验) one-key login SDK, which is not served: answer of OneKeyLoginManager.init.
package com.chuanglan.shanyan_sdk.listener;

public interface InitListener {
    void getInitStatus(int code, String result);
}
