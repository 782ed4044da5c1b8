package com.valravia.hubble.sdk.model;

/** Server reply of the oaid switch: {"code":0,"data":{"allowFlag":1}}; allowFlag 1 opens the OAID SDK. */
public class OaidSdkConfigModel {
    public int code;
    public Data data;

    public static class Data {
        public int allowFlag;
    }
}
