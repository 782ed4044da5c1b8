/*
 * Holds the WeChat app id; it is mutable, and WeixinPayActivity overwrites it with the server's
 * id.
 */
package com.baijiahulian.pay.sdk.third.wx;

public class WXConstants {

    public static String APP_ID = "";
}
