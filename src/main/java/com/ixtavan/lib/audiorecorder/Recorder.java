package com.ixtavan.lib.audiorecorder;

import java.io.File;

/**
 * Records the microphone into a file and reports each encoded chunk to a listener.
 */
public interface Recorder {
    void start(File recordFile, boolean suppressNoise, RecorderListener recorderListener) throws RecException;

    /**
     * @param immediately true when the recording is cancelled rather than ended normally
     */
    void stop(boolean immediately);

    void pause();

    void resume();

    boolean isPaused();

    /**
     * The file name extension of what this recorder writes, dot included.
     */
    String getFileType();
}
