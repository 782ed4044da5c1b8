// Stand-in for the Aliyun player SDK's URL source (com.aliyun.sdk.android:AliyunPlayer, not served): the address of a media file.
package com.aliyun.player.source;

public class UrlSource {
    private String uri;

    public String getUri() { return uri; }

    public void setUri(String uri) { this.uri = uri; }
}
