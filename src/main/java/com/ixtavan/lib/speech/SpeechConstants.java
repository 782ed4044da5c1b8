package com.ixtavan.lib.speech;

public class SpeechConstants {
    /**
     * Audio type of MP3 streams: the request's AudioFormat default. Any other type is recorded as
     * WAV.
     */
    public static final int AUDIO_TYPE_MP3 = 5;
}
