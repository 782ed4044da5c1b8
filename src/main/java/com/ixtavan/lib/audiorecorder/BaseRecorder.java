/*
 * Runs one recording session at a time. start opens the subclass's output stream and an
 * AudioRecorder whose frames are passed to onAudioRecorded. Either stop or a capture error ends
 * the session, closes the stream and notifies the listener. start, stop and the error path are
 * synchronized and guarded by recordStarted, so ending a session twice does nothing. Pausing only
 * drops frames, and capture keeps running.
 */
package com.ixtavan.lib.audiorecorder;

import com.ixtavan.lib.utils.XLog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 对录音文件写入文件流操作的封装，使子类能够不用关心文件写入的细节
 */
public abstract class BaseRecorder implements Recorder {
    private boolean recordStarted = false;
    private volatile boolean isPaused = false;
    AudioRecorder audioRecorder;
    RecorderListener recorderListener;
    FileOutputStream fos;

    @Override
    public synchronized void start(File recordFile, boolean suppressNoise, RecorderListener recorderListener)
            throws RecException {
        // Error codes used here: 2002 means already started, 2005 means the stream could not be
        // opened, 2003 means capture failed to start, and 2004 covers later capture errors.
        if (recordStarted) {
            throw new RecException(2002);
        }

        initRecorder(suppressNoise);

        try {
            fos = openOutputStream(recordFile);
        } catch (Exception e) {
            XLog.e(e);
            throw new RecException(2005);
        }

        // The stream is closed here because recordStarted is still false, so stop would return
        // early and leave it open.
        if (!audioRecorder.start()) {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (Exception e) {
                XLog.e(e);
            }
            throw new RecException(2003);
        }

        this.recorderListener = recorderListener;

        recordStarted = true;
    }

    @Override
    public void pause() {
        isPaused = true;
    }

    @Override
    public void resume() {
        isPaused = false;
    }

    @Override
    public boolean isPaused() {
        return isPaused;
    }

    private void initRecorder(boolean suppressNoise) {
        AudioRecorder.OnAudioFrameCapturedListener listener = new AudioRecorder.OnAudioFrameCapturedListener() {
            @Override
            public void onAudioFrameCaptured(short[] audioData, int audioLength, int volume) {
                // This callback runs on the capture thread, so paused frames are discarded there
                // and never reach the subclass.
                if (isPaused) {
                    return;
                }

                // A negative length is an AudioRecord read error code.
                if (audioLength < 0) {
                    cancelOnError(new RecException(2004));
                    return;
                }

                try {
                    onAudioRecorded(audioData, audioLength, volume);
                } catch (Exception e) {
                    cancelOnError(new RecException(2004, e));
                }
            }
        };

        audioRecorder = new AudioRecorder(listener);
        audioRecorder.setSuppressNoise(suppressNoise);
    }

    abstract void onAudioRecorded(short[] audioData, int audioLength, int audioVolume) throws Exception;

    @Override
    public synchronized void stop(boolean immediately) {
        // The listener gets onRecordEnd only after capture has stopped and the stream is closed.
        // It is then cleared so the next session starts without it.
        final RecorderListener listener = recorderListener;

        if (!recordStarted) {
            return;
        }

        audioRecorder.stop();

        try {
            closeOutputStream(fos);
        } catch (Exception e) {
            XLog.e(e);
        }

        recordStarted = false;

        if (listener != null) {
            listener.onRecordEnd(immediately);
        }
        recorderListener = null;
    }

    protected abstract void closeOutputStream(FileOutputStream fos) throws Exception;

    protected abstract FileOutputStream openOutputStream(File recordFile) throws Exception;

    private synchronized void cancelOnError(Throwable e) {
        if (!recordStarted) {
            return;
        }

        // Unlike stop, this closes the stream directly rather than through closeOutputStream, and
        // the listener gets onRecordError instead of onRecordEnd.
        audioRecorder.stop();

        try {
            if (fos != null) {
                fos.close();
            }
        } catch (Exception ex) {
            XLog.e(ex);
        }

        recordStarted = false;

        if (recorderListener != null) {
            if (e != null) {
                recorderListener.onRecordError(e);
            }
        }
        recorderListener = null;
    }
}
