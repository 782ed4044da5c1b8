/*
 * Small PCM helpers that compute the RMS volume of a buffer and convert between 16-bit samples and
 * little-endian bytes.
 */
package com.ixtavan.lib.audiorecorder;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Utils {

    /**
     * Returns the truncated root mean square of the first bufferReadResult samples. For example,
     * samples 3 and 4 give sqrt(25/2) ≈ 3.54, so 3. A count of zero or less returns 0.
     */
    public static int calculateRealVolume(short[] audioData, int bufferReadResult){
        int realVolume = 0;
        // Compute the realtime volume.
        double sum = 0;
        for (int i = 0; i < bufferReadResult; i++) {
            sum += audioData[i] * audioData[i];
        }
        if (bufferReadResult > 0) {
            double amplitude = sum / bufferReadResult;
            realVolume = (int) Math.sqrt(amplitude);
        }
        return realVolume;
    }

    public static short[] byteToShort(byte[] bData) {
        // An odd trailing byte is dropped, so 5 bytes give 2 samples.
        short[] sData = new short[bData.length / 2];
        // 以小端模式（低字节在前）
        ByteBuffer.wrap(bData).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(sData);
        return sData;
    }

    public static byte[] shortArrayToByteArray(short[] sData) {
        byte[] bData = new byte[sData.length * 2];
        for (int i = 0; i < sData.length; i++) {
            // The low byte comes first, so 0x1234 becomes 0x34 then 0x12, the inverse of
            // byteToShort.
            bData[2 * i] = (byte) (sData[i] & 0x00FF);
            bData[2 * i + 1] = (byte) ((sData[i] & 0xFF00) >> 8);
        }
        return bData;
    }
}
