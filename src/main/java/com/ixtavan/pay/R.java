package com.ixtavan.pay;

public final class R {
    private R() {
    }

    public static final class anim {
        public static final int bottom_in = 2130771982;
        public static final int bottom_out = 2130771983;

        private anim() {
        }
    }

    public static final class drawable {
        public static final int common_close_gray_icon = 2131230960;
        public static final int coupon_icon = 2131230963;
        public static final int pay_activity_close_icon = 2131231216;
        public static final int pay_back = 2131231217;
        public static final int pay_stay_cancle_bg = 2131231221;
        public static final int pay_way_select_icon = 2131231222;
        public static final int pay_way_un_select_icon = 2131231223;
        public static final int pay_way_wx_icon = 2131231224;
        public static final int pay_way_zfb_icon = 2131231225;
        public static final int selection_pay_way_bg = 2131231259;
        public static final int shape_f46a42_18 = 2131231278;

        private drawable() {
        }
    }

    public static final class id {
        public static final int bgImageView = 2131296407;
        public static final int closeBtn = 2131296484;
        public static final int couponAccount = 2131296519;
        public static final int couponTv = 2131296520;
        public static final int divider = 2131296557;
        public static final int dividerLine = 2131296559;
        public static final int goBackBtn = 2131296649;
        public static final int payAtNow = 2131296925;
        public static final int payCloseImageView = 2131296926;
        public static final int payCloseImageViewLayout = 2131296927;
        public static final int productFavorable = 2131296947;
        public static final int productFavorableTv = 2131296948;
        public static final int productName = 2131296949;
        public static final int productOriginalPrice = 2131296950;
        public static final int productTotalPrice = 2131296951;
        public static final int productTotalPriceTv = 2131296952;
        public static final int rootLayout = 2131297001;
        public static final int selectPayWay = 2131297061;
        public static final int selectPayWayRg = 2131297062;
        public static final int toolbar = 2131297217;
        public static final int videoContainer = 2131297302;
        public static final int webTitle = 2131297317;
        public static final int webView = 2131297318;
        public static final int wxPayWayIv = 2131297335;
        public static final int wxPayWayRb = 2131297336;
        public static final int wxPayWayRl = 2131297337;
        public static final int zfbPayWayIv = 2131297345;
        public static final int zfbPayWayRb = 2131297346;
        public static final int zfbPayWayRl = 2131297347;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_pay = 2131492902;
        public static final int fragment_pay_cancel_dialog = 2131492987;
        public static final int fragment_pay_dialog = 2131492988;

        private layout() {
        }
    }

    public static final class string {
        public static final int coupon_discount = 2131886350;
        public static final int coupon_discount_money = 2131886351;
        public static final int coupon_name_and_discount = 2131886352;
        public static final int pay_at_now = 2131886593;
        public static final int pay_info = 2131886595;
        public static final int price = 2131886785;
        public static final int select_pay_way = 2131886823;
        public static final int total_price = 2131886869;
        public static final int unlock_now = 2131886879;

        private string() {
        }
    }

    public static final class style {
        public static final int BottomDialogAnimation = 2131951899;
        public static final int Custom_Dialog_FullScreen = 2131951904;

        private style() {
        }
    }
}
