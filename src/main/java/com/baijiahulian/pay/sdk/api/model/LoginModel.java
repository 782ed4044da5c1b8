package com.baijiahulian.pay.sdk.api.model;

/**
 * Reply of auth/login: the pay token, its lifetime in seconds and the user's mobile number.
 */
public class LoginModel extends BaseResultModel {
    public Data data;

    @Override
    public Object getResult() {
        return data;
    }

    public static class Data {
        public String token;
        public long expire_time;
        public String mobile;
    }
}
