// Stand-in for the ShanYan (创蓝闪验) one-key login SDK, which is not served: ids of the views of its auth page
// (set on the views that view.ShanYanOneKeyActivity builds).
package com.chuanglan.shanyan_sdk;

public final class R {
    private R() {}

    public static final class id {
        private id() {}
        public static final int shanyan_view_login_boby = 0x7f5a0001;
        public static final int shanyan_view_tv_per_code = 0x7f5a0002;
        public static final int shanyan_view_bt_one_key_login = 0x7f5a0003;
        public static final int shanyan_view_privacy_checkbox_rootlayout = 0x7f5a0004;
        public static final int shanyan_view_privacy_checkbox = 0x7f5a0005;
        public static final int shanyan_view_privacy_text = 0x7f5a0006;
    }
}
