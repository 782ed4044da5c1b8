package com.ixtavan.mp3recorder.util;

/**
 * The LAME MP3 encoder, through the app's native library libmp3lame.
 */
public class LameUtil {
    static {
        System.loadLibrary("mp3lame");
    }

    public native static void init(int inSampleRate, int inChannel, int outSampleRate, int outBitrate, int quality);

    /**
     * Encodes samples frames of PCM; returns the number of MP3 bytes written into mp3buf.
     */
    public native static int encode(short[] bufferLeft, short[] bufferRight, int samples, byte[] mp3buf);

    /**
     * Writes what the encoder still holds; returns the number of bytes.
     */
    public native static int flush(byte[] mp3buf);

    public native static void close();
}
