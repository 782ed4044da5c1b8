/*
 * Captures 16 kHz mono 16-bit PCM from the microphone on a dedicated thread and hands each buffer,
 * with its RMS volume, to a single listener. start builds a fresh AudioRecord every time and
 * launches the capture loop. stop sets the exit flag, interrupts and joins the thread, then stops
 * and releases the recorder. When noise suppression is on, each buffer is filtered in 160-sample
 * frames by a native suppressor, which the capture thread creates on first use and frees when its
 * loop ends.
 */
package com.ixtavan.lib.audiorecorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.ixtavan.lib.utils.XLog;

import vip.inode.demo.webrtc.NoiseSuppressorUtils;

public class AudioRecorder {
    private static final String TAG = "AudioRecorder";

    private static final int DEFAULT_SOURCE = MediaRecorder.AudioSource.MIC;
    private static final int DEFAULT_SAMPLE_RATE = 16000;
    private static final int DEFAULT_CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_MONO;
    private static final int DEFAULT_AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;
    private static final float MIN_SIZE = 0.3f;

    private AudioRecord mAudioRecord = null;
    private int mBufferSize = 0;
    private boolean mIsCaptureStarted = false;
    /**
     * Volatile because stop writes it on the caller's thread while the capture loop reads it.
     */
    private volatile boolean mIsLoopExit = false;
    private boolean mSuppressNoise = false;
    private Thread mCaptureThread;

    private OnAudioFrameCapturedListener mAudioFrameCapturedListener;

    public AudioRecorder(OnAudioFrameCapturedListener mAudioFrameCaptureListener) {
        this.mAudioFrameCapturedListener = mAudioFrameCaptureListener;
    }

    public void setSuppressNoise(boolean suppressNoise) {
        this.mSuppressNoise = suppressNoise;
    }

    public int getBufferSize(){
        return mBufferSize;
    }

    private void initAudioRecorder() {
        // At least 4800. The same number also sets the length, in samples, of the capture thread's
        // short array.
        mBufferSize = Math.max(4800, AudioRecord.getMinBufferSize(DEFAULT_SAMPLE_RATE,
                DEFAULT_CHANNEL_CONFIG, DEFAULT_AUDIO_FORMAT));
        XLog.v("initAudioRecorder: mBufferSize=" + mBufferSize);
        mAudioRecord = new AudioRecord(DEFAULT_SOURCE, DEFAULT_SAMPLE_RATE,
                DEFAULT_CHANNEL_CONFIG, DEFAULT_AUDIO_FORMAT, mBufferSize);
    }

    public boolean start() {
        if (mIsCaptureStarted) {
            XLog.e("Capture already started !");
            return false;
        }

        initAudioRecorder();

        XLog.d("getMinBufferSize = " + mBufferSize + " bytes !");
        // If the recorder could not be set up, start returns false and reports failure through the
        // log.
        if (mAudioRecord.getState() == AudioRecord.STATE_UNINITIALIZED) {
            XLog.e("AudioRecord initialize fail !");
            return false;
        }

        mAudioRecord.startRecording();

        mIsLoopExit = false;
        mCaptureThread = new Thread(new AudioCaptureRunnable());
        mCaptureThread.start();

        mIsCaptureStarted = true;

        XLog.d("Start audio capture success !");

        return true;
    }

    public void stop() {
        XLog.d("stop: mIsCaptureStarted=" + mIsCaptureStarted);
        if (!mIsCaptureStarted) {
            return;
        }

        mIsLoopExit = true;
        try {
            mCaptureThread.interrupt();
            // The loop checks the flag only between reads, so it exits once the current read
            // returns. The join waits at most one second for that.
            mCaptureThread.join(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        try {
            // stop is called only while recording, and release runs either way. An
            // IllegalStateException is logged rather than thrown.
            if (mAudioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                mAudioRecord.stop();
            }
            mAudioRecord.release();
        } catch (IllegalStateException e) {
            XLog.e(e);
        }

        mIsCaptureStarted = false;

        XLog.d("Stop audio capture success !");
    }

    private class AudioCaptureRunnable implements Runnable {

        @Override
        public void run() {
            int audioRead = 0;
            short[] noiseSuppressedShortData;

            short[] audioShortData = new short[mBufferSize];

            while (true) {
                if (mIsLoopExit) {
                    break;
                }

                // audioRead is either the sample count or a negative error code, and both are
                // passed on unchanged. The volume helper returns 0 for any count that is not
                // positive.
                audioRead = mAudioRecord.read(audioShortData, 0, audioShortData.length);

                int realVolume = Utils.calculateRealVolume(audioShortData, audioRead);

                if (mSuppressNoise) {
                    noiseSuppressedShortData = processAudio(audioShortData);
                } else {
                    noiseSuppressedShortData = audioShortData;
                }

                if (mAudioFrameCapturedListener != null) {
                    mAudioFrameCapturedListener.onAudioFrameCaptured(noiseSuppressedShortData,
                            audioRead, realVolume);
                }
                XLog.v("OK, Captured " + audioRead + " bytes !");
            }

            releaseNoiseSuppressor();
        }

    }

    private NoiseSuppressorUtils nsUtils;
    private long nsxId;

    private boolean initNoiseSuppressor() {
        nsUtils = new NoiseSuppressorUtils();
        nsxId = nsUtils.nsxCreate();
        int nsxError1 = nsUtils.nsxInit(nsxId, DEFAULT_SAMPLE_RATE);
        // Both native calls signal success with 0. On any other result the suppressor reference is
        // dropped, so the next buffer retries creation.
        int nsxError2 = nsUtils.nsxSetPolicy(nsxId, 2);
        if (nsxError1 != 0 || nsxError2 != 0) {
            XLog.e("initNoiseSuppressor: failed");
            nsUtils = null;
            return false;
        }

        return true;
    }

    private void releaseNoiseSuppressor() {
        if (nsUtils != null) {
            nsUtils.nsxFree(nsxId);
        }
    }

    private short[] processAudio(short[] audio) {
        if (nsUtils == null && !initNoiseSuppressor()) {
            XLog.e("NoiseSuppressor初始化失败");
            return audio;
        }
        // Frames are 160 samples, which is 10 ms at 16 kHz, so a 4800-sample array gives 30
        // frames. Samples past the last whole frame stay zero in the output.
        short[] output = new short[audio.length];
        // 按每 160 个采样为一帧进行降噪
        int processCount = audio.length / 160;
        for (int i = 0; i < processCount; i++) {
            short[] tempInput = new short[160];
            short[] tempOut = new short[160];
            System.arraycopy(audio, i * 160, tempInput, 0, 160);
            nsUtils.nsxProcess(nsxId, tempInput, 1, tempOut);
            System.arraycopy(tempOut, 0, output, i * 160, 160);
        }

        return output;
    }

    public interface OnAudioFrameCapturedListener {
        /**
         * Called on the capture thread. When suppression is off, audioData is the same array,
         * reused for every read.
         */
        void onAudioFrameCaptured(short[] audioData, int audioLength, int volume);
    }

}
