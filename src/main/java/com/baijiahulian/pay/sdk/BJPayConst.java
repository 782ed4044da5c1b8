/*
 * Holds the SDK's shared constants and the mutable static state that BJPay writes and the rest of
 * the SDK reads. Fixed string keys name intent extras, manifest meta-data and cashier actions;
 * integer tables list result, error and order-status codes. The enums give the values BJPay works
 * with: AppType codes are stored in APP_TYPE and compared in gotoCashierDesk, BJPayType strings
 * feed the pay_type parameter, EnvironmentType picks the API environment, and RouterType's number
 * goes into ROUTER_TYPE.
 */
package com.baijiahulian.pay.sdk;

public class BJPayConst {
    public static final String SDK_UNDER_LOLLIPOP_MR1 = "sdk_under_lollipop_mr1";

    public static class DataKey {
        /**
         * PAY_TYPE and ORDER_NUMBER are the extras gotoCashierDesk puts on its intent;
         * PACKAGE_NAME_PAY is the manifest meta-data key it reads for the action prefix.
         */
        public static final String PAY_TYPE = "pay_type";
        public static final String ORDER_NUMBER = "order_number";
        public static final String PACKAGE_NAME_PAY = "PACKAGE_NAME_PAY";
        public static final String INTENT_IN_LONG_PURCHASE_ID = "purchase_id";
        public static final String INTENT_IN_FLOAT_PRICE = "price";
        public static final String INTENT_OUT_STR_MSG = "msg";
        public static final String INTENT_OUT_INT_CODE = "code";
    }

    public static class PayAction {

        public static final String PAY_WAY_WEIXIN = "weixinpay";
        public static final String PAY_WAY_ALIPAY = "alipay";
        public static final String PAY_WAY_DAIFU = "daifu";
    }

    public static class ThirdPayMethod {
        public static final String METHOD_WEIXIN = "weixinpay";
        public static final String METHOD_ALIPAY = "alipay";
        public static final String METHOD_BALANCE = "balancepay";
        public static final String METHOD_UNION = "unionpay";
        public static final String METHOD_HUABAI = "huabai";
    }

    /**
     * These non-final statics are process-wide state written by BJPay's register and setter
     * methods; every later request sees whatever the last call stored.
     */
    public static long userId = 0;
    public static int userRole;
    public static String APP_TOKEN = "";
    /**
     * Returned by BJPay.getSdkVersion.
     */
    public static final String APP_VERSION = "1.0.4";
    public static final String NOT_FIND_REFERRER = "not_find_referrer";
    public static final String WX_PACKAGE_NAME = "com.tencent.mm";
    public static String USER_KEY = "";
    /**
     * Defaults to 0, which matches no AppType code, so gotoCashierDesk shows its error toast until
     * an app type is registered.
     */
    public static int APP_TYPE;
    public static String PAY_KEY = "";
    public static String PAY_TOKEN = "";
    public static String PAY_MOBILE = "";
    public static String UA = "";

    /**
     * Defaults to 0, the same value as RouterType.DIRECT.
     */
    public static int ROUTER_TYPE;

    public static boolean enableLog = false;

    public static class PayResultCode {
        /**
         * Each success code here is positive and its error counterpart is its negative, e.g.
         * 1003023900 and -1003023900.
         */
        public static final int CODE_PAY_RESULT_OK = 1003023900;
        public static final int CODE_PAY_RESULT_CANCEL = 1003023901;
        public static final int CODE_PAY_RESULT_ERROR = -1003023900;
        public static final int CODE_PAY_RESULT_OVER_PAY_ORDER = -1003023902;//超过付款时间
        public static final int CODE_DAIFU_RESULT_OK = 1003023902;
        public static final int CODE_PAY_APPLY_RESULT_OK = 2003023900;
        public static final int CODE_PAY_APPLY_RESULT_CANCEL = 2003023901;
        public static final int CODE_PAY_APPLY_RESULT_ERROR = -2003023900;
    }

    public static class PayErrorCode {
        public static final int ERROR_RETURN_FAILE = 1003023008;
        public static final int ERROR_USER_ACCOUNT_FAIL = 1003023009;
        public static final int ERROR_TOKEN_BROKEN = 1003023010;
        public static final int ERROR_PARAM_WRONG = 1003023002;
        public static final int ERROR_CUSTOM_INFO_NOT_COMPLETE = 1003023013;
        public static final int ERROR_UNKNOW = -1;
        public static final int ERROR_PAY_TOKEN_BROKEN = 1003023014;
        public static final int ERROR_PAY_APP_NOT_INSTALL = 1003023015;
        public static final int ERROR_PAY_APP_TOO_OLD = 1003023016;
    }

    public static class JumpAction {

        /**
         * Each suffix is appended to the host's package name from meta-data to form the full
         * action string.
         */
        public static final String HK_CASHIER_ACTION = ".HK_CASHIER_ACTION"; // 收银台跳转action
        public static final String JY_CASHIER_ACTION = ".JY_CASHIER_ACTION";
        public static final String WS_CASHIER_ACTION = ".WS_CASHIER_ACTION";
    }

    public static class PayOrderStatus {

        public static final int NON_PAYMENT = 0;
        public static final int PAY_SUCCESS = 1;
        public static final int PAY_FAILED = 2;
    }

    /**
     * Codes are compared with APP_TYPE, not ordinals: APP_STUDENT (2) and APP_FINANCE (63) use the
     * HK action, APP_GARDEN (13) JY, APP_WEISHI (51) WS.
     */
    public enum AppType {
        APP_TEACHER(1), APP_STUDENT(2), APP_ORG(4), APP_POSTGRADUATE(9),
        APP_GARDEN(13), APP_GAOTU(19), APP_WEISHI(51), APP_FEIHUA(61), APP_FINANCE(63);
        private int code;

        AppType(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        @Override
        public String toString() {
            // Prints the numeric code, so APP_GARDEN becomes "13" rather than its name.
            return String.valueOf(code);
        }
    }

    public enum BJPayType {
        BALANCEPAY("balancepay"), WEIXINAPPPAY("weixinapppay"),
        APP_ALIAPPPAY("app aliapppay"), APP_BANKPAY("app bankpay"),
        UNIONAPPPAY(" unionapppay"), ALIAPPPAY("aliapppay"), FRIENDPAY("friendpay");
        /**
         * The string each constant contributes when a pay_type value is built from chosen methods.
         */
        String pay_type;

        BJPayType(String pay_type) {
            this.pay_type = pay_type;
        }

        public String getPay_type() {
            return pay_type;
        }
    }

    public enum PayType {
        TYPE_UNDEFINE(-1),
        //有效值范围在 1~4之间
        TYPE_ALIPAY(1),
        TYPE_WXPAY(2),
        TYPE_UNION(3),
        TYPE_HUABAI(4),
        TYPE_BALANCE(5),;

        private int value;


        public int getValue() {
            return value;
        }

        PayType(int value) {
            this.value = value;
        }

        /**
         * Adds an int overload alongside the built-in name-based valueOf; 1 to 5 map to their
         * constants and any other value, including -1, returns TYPE_UNDEFINE.
         */
        public static PayType valueOf(int value) {
            switch (value) {
                case 1:
                    return TYPE_ALIPAY;
                case 2:
                    return TYPE_WXPAY;
                case 3:
                    return TYPE_UNION;
                case 4:
                    return TYPE_HUABAI;
                case 5:
                    return TYPE_BALANCE;
                default:
                    return TYPE_UNDEFINE;
            }
        }

        public static boolean isSupport(int payType){
            // True only for 1 to 4, so TYPE_BALANCE (5) and TYPE_UNDEFINE (-1) both give false
            // even though valueOf maps 5.
            return payType >= TYPE_ALIPAY.getValue() && payType <= TYPE_HUABAI.getValue();
        }
    }

    public enum EnvironmentType {
        /**
         * BJPay starts with TYPE_ONLINE and passes the current value to UrlConstants and
         * ApiUtilsV2.
         */
        TYPE_TEST, TYPE_BETA, TYPE_ONLINE
    }

    public enum RouterType {
        DIRECT(0), ZHONGJIN(1);
        private int type;

        RouterType(int type) {
            this.type = type;
        }

        public int getType() {
            // The number BJPay.setRouterType stores in ROUTER_TYPE.
            return type;
        }
    }
}
