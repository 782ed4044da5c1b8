// Stand-in for the Aliyun player SDK's stream definitions (com.aliyun.sdk.android:AliyunPlayer, not served).
package com.aliyun.player.source;

public enum Definition {
    DEFINITION_AUTO("AUTO");

    private final String name;

    Definition(String name) { this.name = name; }

    public String getName() { return name; }
}
