// Stand-in for the ShanYan (创蓝闪验) one-key login SDK, which is not served: events of the auth page
// (type 3 = login button tapped; code 1 = privacy box ticked, 0 = not ticked).
package com.chuanglan.shanyan_sdk.listener;

public interface ActionListener {
    void ActionListner(int type, int code, String message);
}
