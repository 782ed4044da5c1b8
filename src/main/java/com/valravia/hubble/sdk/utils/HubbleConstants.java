package com.valravia.hubble.sdk.utils;

public class HubbleConstants {

    /** Where the data is reported: Release (AppInfo.environment 0) or Test (any other value). */
    public enum HubbleDeployType {
        Release, Test
    }
}
