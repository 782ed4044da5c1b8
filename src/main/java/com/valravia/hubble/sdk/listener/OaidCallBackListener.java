/*
 * Declares the callback giving OAID support and the OAID value.
 */
package com.valravia.hubble.sdk.listener;

/** Callback of HubbleStatisticsSDK.getOaid(OaidCallBackListener). */
public interface OaidCallBackListener {
    void oaidBack(boolean supported, String oaid);
}
