package com.valravia.hubble.sdk.model;

/** Log output of the SDK, from none to everything. Passed to the upload service by name. */
public enum LogLevel {
    NONE, ERROR, INFO, DEBUG
}
