package com.ixtavan.lib.audiorecorder;

public interface RecorderListener {
    /**
     * @param data   encoded bytes; only the first len are valid
     * @param volume the frame's volume, or -1 when there is no reading
     */
    void onRecordProgress(byte[] data, int len, int volume);

    void onRecordEnd(boolean cancel);

    void onRecordError(Throwable throwable);
}
