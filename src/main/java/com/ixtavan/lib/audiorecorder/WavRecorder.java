/*
 * Writes captured 16-bit mono samples to a WAV file. openOutputStream writes a 44-byte header with
 * zero sizes and resets dataSize. Each onAudioRecorded call appends the frame's bytes and adds
 * their count to dataSize. closeOutputStream then seeks back to byte 0 and rewrites the header
 * with the final size. dataSize is shared by these three calls, so for one file they go in that
 * order: open, frames, close.
 */
package com.ixtavan.lib.audiorecorder;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Records 16-bit mono PCM into a WAV file. The header is written with zero sizes when the file is
 * opened and filled in when it is closed. Each captured frame goes to the listener as PCM bytes.
 */
public class WavRecorder extends BaseRecorder {
    private static final int HEADER_SIZE = 44;
    private static final int CHANNELS = 1;
    private static final int BITS_PER_SAMPLE = 16;

    private final AudioConfig audioConfig = AudioConfig.DEFAULT;
    /**
     * Bytes of sample data written since the file was opened; both size fields of the final header
     * are derived from it.
     */
    private long dataSize;

    @Override
    void onAudioRecorded(short[] audioData, int audioLength, int audioVolume) throws Exception {
        final RecorderListener listener = recorderListener;
        // Only the first audioLength samples are copied, so the bytes written and reported cover
        // the valid part of audioData and nothing past it.
        short[] samples = new short[audioLength];
        System.arraycopy(audioData, 0, samples, 0, audioLength);
        byte[] bytes = Utils.shortArrayToByteArray(samples);
        fos.write(bytes);
        dataSize += bytes.length;
        if (listener != null) {
            listener.onRecordProgress(bytes, bytes.length, audioVolume);
        }
    }

    @Override
    protected FileOutputStream openOutputStream(File recordFile) throws Exception {
        FileOutputStream out = new FileOutputStream(recordFile);
        dataSize = 0;
        out.write(header(0));
        return out;
    }

    @Override
    protected void closeOutputStream(FileOutputStream fos) throws Exception {
        // Rewinding the channel makes the second header overwrite the zero-size one at the start
        // of the file instead of being appended after the samples.
        fos.getChannel().position(0);
        fos.write(header(dataSize));
        fos.close();
    }

    private byte[] header(long dataLength) {
        int sampleRate = audioConfig.getSampleRate();
        // Worked number: 16000 Hz × 1 channel × 16 bits / 8 = 32000 bytes per second.
        int byteRate = sampleRate * CHANNELS * BITS_PER_SAMPLE / 8;
        ByteBuffer b = ByteBuffer.allocate(HEADER_SIZE).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size counts everything after its own 8-byte prefix: for 32000 data bytes it is
        // 32000 + 44 − 8 = 32036.
        b.put(new byte[]{'R', 'I', 'F', 'F'}).putInt((int) (dataLength + HEADER_SIZE - 8));
        b.put(new byte[]{'W', 'A', 'V', 'E', 'f', 'm', 't', ' '}).putInt(16);
        b.putShort((short) 1).putShort((short) CHANNELS).putInt(sampleRate).putInt(byteRate);
        b.putShort((short) (CHANNELS * BITS_PER_SAMPLE / 8)).putShort((short) BITS_PER_SAMPLE);
        b.put(new byte[]{'d', 'a', 't', 'a'}).putInt((int) dataLength);
        return b.array();
    }

    @Override
    public String getFileType() {
        return ".wav";
    }
}
