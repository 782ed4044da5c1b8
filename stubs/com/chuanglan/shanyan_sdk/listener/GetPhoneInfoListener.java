// Stand-in for the ShanYan (创蓝闪验) one-key login SDK, which is not served: answer of OneKeyLoginManager.getPhoneInfo.
package com.chuanglan.shanyan_sdk.listener;

public interface GetPhoneInfoListener {
    void getPhoneInfoStatus(int code, String result);
}
