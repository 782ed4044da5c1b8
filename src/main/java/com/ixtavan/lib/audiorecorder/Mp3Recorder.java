package com.ixtavan.lib.audiorecorder;

import com.ixtavan.lib.utils.XLog;
import com.ixtavan.mp3recorder.util.LameUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 在 {@link BaseRecorder} 的基础上，增加了对 mp3 文件的录制功能 <br>
 * 音频采样率、声音编码的比特位数等针对此 mp3 录制的个性化参数配置等也在这里设置
 *
 */
public class Mp3Recorder extends BaseRecorder {
    private static final int DEFAULT_LAME_MP3_QUALITY = 7;
    private static final int DEFAULT_LAME_IN_CHANNEL = 1;
    private static final int DEFAULT_LAME_MP3_BIT_RATE = 64;

    private byte[] mp3Buffer;
    private AudioConfig audioConfig;
    private AtomicBoolean isLameInit;

    /**
     * Constructor
     * Mp3Recorder 使用默认参数配置，在 {@link AudioConfig#DEFAULT} 中
     */
    public Mp3Recorder() {
        audioConfig = AudioConfig.DEFAULT;
        isLameInit = new AtomicBoolean(false);
    }

    private void initLame() {
        // Size is based on the recorder's buffer size. For example, 4800 gives 1.25 × 2 × 4800 +
        // 7200 = 19200 bytes. Initialisation is deferred to the first frame because
        // getBufferSize() is only set once AudioRecorder.start() has run.
        mp3Buffer = new byte[(int) (1.25 * 2 * audioRecorder.getBufferSize() + 7200)];
        LameUtil.init(audioConfig.getSampleRate(),DEFAULT_LAME_IN_CHANNEL, audioConfig.getSampleRate(),
                DEFAULT_LAME_MP3_BIT_RATE, DEFAULT_LAME_MP3_QUALITY);
        isLameInit.set(true);
    }

    @Override
    void onAudioRecorded(short[] audioData, int audioLength, int audioVolume) throws Exception{
        final RecorderListener listener = recorderListener;

        if (!isLameInit.get()) {
            initLame();
        }
        // The returned byte count may be 0 while the encoder is buffering. Only a positive result
        // is written and reported.
        int recordResultCode = LameUtil.encode(audioData, audioData, audioLength, mp3Buffer);
        if (recordResultCode > 0) {
            fos.write(mp3Buffer, 0, recordResultCode);
            if (listener != null) {
                listener.onRecordProgress(mp3Buffer, recordResultCode, audioVolume);
            }
        }

        XLog.v("LameUtil.encode: " + recordResultCode);
    }

    @Override
    protected FileOutputStream openOutputStream(File recordFile) throws Exception {
        return new FileOutputStream(recordFile);
    }

    @Override
    protected void closeOutputStream(FileOutputStream fos) throws Exception {
        flushAndRelease();
    }

    /**
     * Reached from stop() through closeOutputStream. It throws if no frame was ever encoded, and
     * BaseRecorder only logs that. The flushed tail reaches the listener with volume -1 before the
     * file. Encoder close, flag reset and file close happen whether or not flush yields bytes.
     */
    private void flushAndRelease() throws Exception{
        final RecorderListener listener = recorderListener;

        if(mp3Buffer == null){
            XLog.e("flushAndRelease: buffer == null");
            fos.close();
            throw new IllegalStateException("lame not init");
        }

        int flushResult = LameUtil.flush(mp3Buffer);
        if (flushResult > 0) {
            if (listener != null) {
                listener.onRecordProgress(mp3Buffer, flushResult, -1);
            }
            fos.write(mp3Buffer, 0, flushResult);
        }
        LameUtil.close();
        isLameInit.set(false);
        fos.close();
    }

    @Override
    public String getFileType() {
        return ".mp3";
    }

}
