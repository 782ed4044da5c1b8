// Stand-in for vip.inode.demo.webrtc.NoiseSuppressorUtils, the JNI wrapper of WebRTC's NSx noise
// suppressor (a native library, not served). It keeps the same calls and their success codes, and
// passes each 10 ms frame through unchanged: audio is recorded without noise suppression.
package vip.inode.demo.webrtc;

import java.util.HashMap;
import java.util.Map;

public class NoiseSuppressorUtils {
    private static final Map<Long, Integer> SAMPLE_RATES = new HashMap<>();
    private static long nextId = 1;

    /** Returns a handle for the other calls. */
    public long nsxCreate() {
        synchronized (SAMPLE_RATES) {
            long id = nextId++;
            SAMPLE_RATES.put(id, 0);
            return id;
        }
    }

    /** 0 on success, -1 for an unknown handle or a sample rate NSx does not take. */
    public int nsxInit(long nsxId, int sampleRate) {
        synchronized (SAMPLE_RATES) {
            if (!SAMPLE_RATES.containsKey(nsxId) || (sampleRate != 8000 && sampleRate != 16000
                    && sampleRate != 32000 && sampleRate != 48000)) {
                return -1;
            }
            SAMPLE_RATES.put(nsxId, sampleRate);
            return 0;
        }
    }

    /** 0 on success, -1 for an unknown handle or a policy outside 0..3. */
    public int nsxSetPolicy(long nsxId, int mode) {
        synchronized (SAMPLE_RATES) {
            return SAMPLE_RATES.containsKey(nsxId) && mode >= 0 && mode <= 3 ? 0 : -1;
        }
    }

    /** Copies the frame to out unchanged; 0 on success, -1 for an unknown handle. */
    public int nsxProcess(long nsxId, short[] speechFrame, int numBands, short[] outFrame) {
        synchronized (SAMPLE_RATES) {
            if (!SAMPLE_RATES.containsKey(nsxId)) {
                return -1;
            }
        }
        System.arraycopy(speechFrame, 0, outFrame, 0, Math.min(speechFrame.length, outFrame.length));
        return 0;
    }

    public int nsxFree(long nsxId) {
        synchronized (SAMPLE_RATES) {
            return SAMPLE_RATES.remove(nsxId) != null ? 0 : -1;
        }
    }
}
