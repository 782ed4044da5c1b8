package com.valravia.hubble.sdk.model;

/**
 * 发送策略, passed to the upload service by name: realTime sends every event at once on an allowed
 * network; wifiRealTime sends at once on WIFI and in batches of delayCount otherwise; delay always
 * sends in batches of delayCount.
 */
public enum ReportMode {
    realTime, wifiRealTime, delay
}
