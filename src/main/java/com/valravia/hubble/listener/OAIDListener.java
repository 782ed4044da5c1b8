package com.valravia.hubble.listener;

/** Answer of HubbleIDHelper.getOaid. */
public interface OAIDListener {
    void onResult(boolean supported, String oaid);
}
