// Stand-in for the ShanYan (创蓝闪验) one-key login SDK, which is not served: outcome of the auth page
// (1000 with {"token":...}, or an error code).
package com.chuanglan.shanyan_sdk.listener;

public interface OneKeyLoginListener {
    void getOneKeyLoginStatus(int code, String result);
}
