// Stand-in for the Aliyun player SDK's VOD source by video id and play auth (com.aliyun.sdk.android:AliyunPlayer, not served).
package com.aliyun.player.source;

import java.util.List;

public class VidAuth {
    private String vid;
    private String region;
    private String playAuth;
    private List<Definition> definition;

    public String getVid() { return vid; }

    public void setVid(String vid) { this.vid = vid; }

    public String getRegion() { return region; }

    public void setRegion(String region) { this.region = region; }

    public String getPlayAuth() { return playAuth; }

    public void setPlayAuth(String playAuth) { this.playAuth = playAuth; }

    public List<Definition> getDefinition() { return definition; }

    public void setDefinition(List<Definition> definition) { this.definition = definition; }
}
