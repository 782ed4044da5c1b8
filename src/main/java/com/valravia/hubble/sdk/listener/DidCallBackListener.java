/*
 * Declares the one method through which the did value is delivered.
 */
package com.valravia.hubble.sdk.listener;

/** Callback of HubbleStatisticsSDK.getDid(DidCallBackListener). */
public interface DidCallBackListener {
    void didCallBack(String did);
}
