/*
 * Maps throwables to integer error codes and builds SpeechError objects. A SpeechError or
 * RecException carries its own code, while other throwables fall back to a caller-supplied default
 * or to -1.
 */
package com.ixtavan.lib.speech;

import com.ixtavan.lib.audiorecorder.RecException;

public class ErrorUtils {

    /**
     * 通过throwable获取错误码
     * @param throwable
     * @param defaultCode
     * @return
     */
    public static int getErrorCode(Throwable throwable, int defaultCode) {
        if (throwable instanceof SpeechError) {
            return ((SpeechError) throwable).code;
        }

        if (throwable instanceof RecException) {
            return ((RecException) throwable).code;
        }

        return defaultCode;
    }

    /**
     * 通过错误码和throwable创建errorObj
     * @param throwable
     * @return
     */
    public static SpeechError create(int code, Throwable throwable) {
        // A null throwable produces a SpeechError holding only the code, so no cause is attached.
        return throwable == null ? create(code) : new SpeechError(code, throwable);
    }

    /**
     * 根据code创建errorObj
     * @param code
     * @return
     */
    public static SpeechError create(int code) {
        return new SpeechError(code);
    }

    /**
     * 通过throwable创建errorObj
     * @param throwable
     * @return
     */
    public static SpeechError create(Throwable throwable) {
        if (throwable instanceof RecException) {
            return new SpeechError(((RecException)throwable).code, throwable);
        }

        // Anything else, including a SpeechError, is wrapped with code -1 rather than keeping its
        // own code.
        return new SpeechError(-1, throwable);
    }
}
