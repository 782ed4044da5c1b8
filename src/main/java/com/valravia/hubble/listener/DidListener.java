package com.valravia.hubble.listener;

/** Answer of HubbleIDHelper.getDid. */
public interface DidListener {
    void onResult(String did);
}
