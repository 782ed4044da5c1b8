package com.valravia.hubble.listener;

/** Answer of HubbleIDHelper.getHubbleId: the device id, the OAID and whether OAID is supported. */
public interface IDListener {
    void onResult(String did, String oaid, boolean isSupport);
}
