/*
 * Holds the scoring switches sent under meta's options key: detection of a finished reading,
 * real-time results, detection of long pauses, and a tolerable amount of silence.
 * MetaRequestBuilder fills three of the four from SpeechEvalParams, and toString lists all four.
 */
package com.ixtavan.lib.speech.request;

import com.google.gson.annotations.SerializedName;

public class Options {
    @SerializedName("detect_reading_completed")
    private boolean detectReadingCompleted;

    @SerializedName("require_real_time_result")
    private boolean requireRealTimeResult;

    /**
     * MetaRequestBuilder never sets this field, so the requests it builds carry false here.
     */
    @SerializedName("detect_long_pause")
    private boolean detectLongPause;

    /**
     * This is a boxed Double, so a null from the params leaves the key out of Gson's default
     * output instead of sending 0.0. A set value such as 1.5 is passed through as given.
     */
    @SerializedName("tolerable_silence_in_second")
    private Double tolerableSilenceInSecond;

    public void setDetectReadingCompleted(boolean detectReadingCompleted) {
        this.detectReadingCompleted = detectReadingCompleted;
    }


    public boolean isDetectReadingCompleted() {
        return detectReadingCompleted;
    }

    public boolean isRequireRealTimeResult() {
        return requireRealTimeResult;
    }

    public void setRequireRealTimeResult(boolean requireRealTimeResult) {
        this.requireRealTimeResult = requireRealTimeResult;
    }

    public boolean isDetectLongPause() {
        return detectLongPause;
    }

    public void setDetectLongPause(boolean detectLongPause) {
        this.detectLongPause = detectLongPause;
    }

    public void setTolerableSilenceInSecond(Double tolerableSilenceInSecond) {
        this.tolerableSilenceInSecond = tolerableSilenceInSecond;
    }

    public Double getTolerableSilenceInSecond() {
        return tolerableSilenceInSecond;
    }

    @Override
    public String toString() {
        return "Options{" +
                "detectReadingCompleted=" + detectReadingCompleted +
                ", tolerableSilenceInSecond=" + tolerableSilenceInSecond +
                ", requireRealTimeResult=" + requireRealTimeResult +
                ", detectLongPause=" + detectLongPause +
                '}';
    }
}
