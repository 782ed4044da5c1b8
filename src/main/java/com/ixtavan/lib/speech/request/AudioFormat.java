/*
 * Holds the audio description sent inside a request's meta block, with Gson writing each field
 * under its snake_case key. The field initializers set the defaults, so a new instance describes
 * 16000 samples per second, 2 bytes per sample, one channel and type 5, with both mixing flags
 * false until setters change them.
 */
package com.ixtavan.lib.speech.request;

import com.google.gson.annotations.SerializedName;

public class AudioFormat {

    @SerializedName("need_demixed_audio")
    private boolean needDemixedAudio = false;
    @SerializedName("music_mixed")
    private boolean music_mixed = false;
    @SerializedName("sampling_rate")
    private int samplingRate = 16000;
    @SerializedName("byte_per_sample")
    private int bytePerSample = 2;
    @SerializedName("channel")
    private int channel = 1;
    @SerializedName("type")
    private int type = 5;

    /**
     * MetaRequestBuilder does not call this setter or the bytePerSample and channel setters, so
     * the requests it builds keep the initializer values.
     */
    public void setSamplingRate(int samplingRate) {
        this.samplingRate = samplingRate;
    }

    public int getSamplingRate() {
        return samplingRate;
    }

    public void setBytePerSample(int bytePerSample) {
        this.bytePerSample = bytePerSample;
    }

    public int getBytePerSample() {
        return bytePerSample;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public int getChannel() {
        return channel;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        return "AudioFormat{" +
                "need_demixed_audio=" + needDemixedAudio +
                "music_mixed=" + music_mixed +
                ", samplingRate=" + samplingRate +
                ", bytePerSample=" + bytePerSample +
                ", channel=" + channel +
                ", type=" + type +
                '}';
    }

    public boolean isMusic_mixed() {
        return music_mixed;
    }

    public void setMusic_mixed(boolean music_mixed) {
        this.music_mixed = music_mixed;
    }

    public boolean isNeedDemixedAudio() {
        return needDemixedAudio;
    }

    public void setNeedDemixedAudio(boolean needDemixedAudio) {
        this.needDemixedAudio = needDemixedAudio;
    }
}
