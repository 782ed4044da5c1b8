package com.ixtavan.lib.audiorecorder;

/**
 * Audio parameters of a recording. DEFAULT matches what AudioRecorder captures: 16 kHz mono.
 */
public class AudioConfig {
    public static final AudioConfig DEFAULT = new AudioConfig(16000);

    private final int sampleRate;

    public AudioConfig(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public int getSampleRate() {
        return sampleRate;
    }
}
