/*
 * Holds the pay service addresses, the server error codes and the cached pay token. refreshApi
 * picks a base host for the chosen environment and rebuilds every API_* address from it. Until it
 * runs, those fields are null and the current base is empty. The pay token is written both to
 * BJPayConst.PAY_TOKEN and to DiskCache under one key, but it is read back only from DiskCache.
 */
package com.baijiahulian.pay.sdk.api;

import android.text.TextUtils;

import com.baijiahulian.pay.sdk.BJPayConst;
import com.baijiahulian.pay.sdk.cache.DiskCache;
import com.ixtavan.common_library.app.BackendEnv;

/**
 * 管理所有的url
 */
public class UrlConstants {

    public static class ErrorCode {
        /**
         * ERR_SUCCESS is 0. The other codes are server error numbers that can be compared with a
         * response's code.
         */
        public static final int ERR_SUCCESS = 0;
        public static final int ERR_UNKNOWN = 2003000001;
        public static final int ERR_PARAMS = 2003000002;
        public static final int ERR_SIGN = 2003000004;
        public static final int ERR_NOT_FOUND = 2003000007;
        public static final int ERR_PAY_TOKEN = 2003000005;
        public static final int ERR_THIRD_TOKEN = 2003000006;
        public static final int ERR_BANK_RETURN_ERROR = 2003000009; //支付返回失败
    }

    public static final int BACK_CODE_PAY_OTHER = 999;

    //Base Url
    public static final String BASE_URL_TEST = "http://test-payapi.example/";
    public static final String BASE_URL_BETA = "https://beta-payapi.example/";
    public static final String BASE_URL_ONLINE = "https://payapi.example/";
    public static final String HOST_PROPERTY = "pay.api.host";

    /**
     * Defaults to the test environment until refreshApi changes it. getContractUrl reads this
     * value.
     */
    public static BJPayConst.EnvironmentType ENVIRONMENT_TYPE = BJPayConst.EnvironmentType.TYPE_TEST;

    private static String BASE_CURRENT_URL = "";


    /**
     * Each base ends in a slash, so paths are appended without one. For example, TYPE_BETA gives
     * BASE_URL_BETA + "auth/login". A host taken from the system property is used as given, so it
     * needs its own trailing slash.
     */
    public static void refreshApi(BJPayConst.EnvironmentType type) {
        ENVIRONMENT_TYPE = type;
        BASE_CURRENT_URL = getPayHost(type);
        API_LOGIN = BASE_CURRENT_URL + "auth/login";
        API_GET_DAIFU_URL = BASE_CURRENT_URL + "order/getDaifuPayUrl";
        API_THIRD_PAY = BASE_CURRENT_URL + "pay/thirdPay";
        API_NEW_CASHIER_DESK_COURSE_MESSAGE = BASE_CURRENT_URL + "zhifu/cashier";
        API_ORDER_GET_PURCHASE = BASE_CURRENT_URL + "order/getPurchase";
    }

    //--------------pay api url---------------------
    public static String API_LOGIN;
    public static String API_GET_DAIFU_URL;
    public static String API_THIRD_PAY;
    public static String API_NEW_CASHIER_DESK_COURSE_MESSAGE;
    static String API_ORDER_GET_PURCHASE;

    //----------------token-------------------------

    private static final String tokenKey = "com.baijiahulian.pay.paytoken";

    /**
     * expireTime is handed to DiskCache unchanged. AuthApi passes milliseconds.
     */
    public static void savePayToken(String payToken, long expireTime) {
        BJPayConst.PAY_TOKEN = payToken;
        DiskCache.put(tokenKey, payToken, expireTime);
    }

    public static String getCachePayToken() {
        // A missing or expired entry becomes "", so callers test for emptiness rather than null.
        // BJPayConst.PAY_TOKEN is not updated here.
        String content = DiskCache.getString(tokenKey);
        return content == null ? "" : content;
    }

    public static void deleteCacheAppToken() {
        // The in-memory token and the disk copy are both cleared, so neither is read again.
        BJPayConst.PAY_TOKEN = "";
        DiskCache.delete(tokenKey);
    }

    //----------------pay host----------------------

    public static String getPayHost(BJPayConst.EnvironmentType type) {
        String msg = "";
        // Each of the three environments maps to a base. Any other value leaves the empty string.
        switch (type) {
            case TYPE_TEST:
                msg = BASE_URL_TEST;
                break;
            case TYPE_BETA:
                msg = BASE_URL_BETA;
                break;
            case TYPE_ONLINE:
                msg = onlineHost();
                break;
        }
        return msg;
    }

    /**
     * The online pay host is a setting, as Hubble's is: the system property "pay.api.host" when set,
     * otherwise the path /payapi/ of the app's BackendEnv.instance.apiUrl.
     */
    private static String onlineHost() {
        // The property is read when refreshApi runs, so it must be set before that call.
        String host = System.getProperty(HOST_PROPERTY);
        return TextUtils.isEmpty(host) ? BackendEnv.Companion.getInstance().getApiUrl() + "/payapi/" : host;
    }

    public static String getCurrentPayHost() {
        return BASE_CURRENT_URL;
    }

    public static String getContractUrl(String purchaseId) {
        // This switches on ENVIRONMENT_TYPE rather than the current base URL, and the purchase id
        // is appended as given.
        switch (ENVIRONMENT_TYPE) {
            case TYPE_TEST:
                return "https://test-zijin.example/fenqi/protocol?type=fenqi&purchase_id=" + purchaseId;
            case TYPE_BETA:
                return "https://beta-zijin.example/fenqi/protocol?type=fenqi&purchase_id=" + purchaseId;
            case TYPE_ONLINE:
                return "https://zijin.example/fenqi/protocol?type=fenqi&purchase_id=" + purchaseId;
            default:
                return "";
        }
    }
}
