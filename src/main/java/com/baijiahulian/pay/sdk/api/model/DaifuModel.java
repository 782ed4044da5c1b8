package com.baijiahulian.pay.sdk.api.model;

/**
 * Reply of order/getDaifuPayUrl: the address of the pay-for-me page.
 */
public class DaifuModel extends BaseResultModel {
    public Data data;

    @Override
    public Object getResult() {
        return data;
    }

    public static class Data {
        public String url;
    }
}
