package com.baijiahulian.pay.sdk.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of pay/thirdPay: the Alipay order string (query) or the WeChat pay request (query_weixin).
 */
public class ThirdPayModel extends BaseResultModel {
    public Data data;

    @Override
    public Object getResult() {
        return data;
    }

    public static class Data {
        public String query;
        public WeixinResult query_weixin;
    }

    public static class WeixinResult {
        public String appid;
        public String partnerid;
        public String prepayid;
        @SerializedName("package")
        public String packageValue;
        public String noncestr;
        public String timestamp;
        public String sign;
    }
}
