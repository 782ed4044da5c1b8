package com.valravia.hubble.sdk.model;

/** 打点类型, sent as its string value. */
public enum EventType {
    CLICK("click"),
    PAGE("page");

    private final String type;

    EventType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
