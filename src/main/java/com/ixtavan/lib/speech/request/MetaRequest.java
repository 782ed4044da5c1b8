/*
 * Forms the top-level request body: the meta block, plus app id, client version and platform
 * strings, an extra string map and a save-audio flag, each written by Gson under its annotated
 * key. Instances come from MetaRequestBuilder.build, which fixes platform and version and takes
 * the other values from its inputs.
 */
package com.ixtavan.lib.speech.request;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class MetaRequest {

    @SerializedName("meta")
    private Meta meta;

    /**
     * This map is passed through from SpeechEvalParams.getExtra() without change, and a null map
     * is left out of Gson output by default.
     */
    @SerializedName("extra")
    private Map<String, String> extra;

    /**
     * This is a primitive boolean, so false is sent whenever the params do not turn it on.
     */
    @SerializedName("enable_save_audio")
    private boolean enableSaveAudio;

    @SerializedName("app_id")
    private String appId;
    @SerializedName("version")
    private String version;
    @SerializedName("platform")
    private String platform;

    public void setMeta(Meta meta) {
        this.meta = meta;
    }

    public Meta getMeta() {
        return meta;
    }

    public void setExtra(Map<String, String> extra) {
        this.extra = extra;
    }

    public Map<String, String> getExtra() {
        return extra;
    }

    public void setEnableSaveAudio(boolean enableSaveAudio) {
        this.enableSaveAudio = enableSaveAudio;
    }

    public boolean isEnableSaveAudio() {
        return enableSaveAudio;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    @Override
    public String toString() {
        return "MetaRequest{" +
                "meta=" + meta +
                ", extra=" + extra +
                ", enableSaveAudio=" + enableSaveAudio +
                ", appId='" + appId + '\'' +
                ", version='" + version + '\'' +
                ", platform='" + platform + '\'' +
                '}';
    }
}
