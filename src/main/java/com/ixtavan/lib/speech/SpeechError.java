package com.ixtavan.lib.speech;

/**
 * An evaluation error with its code (see ErrorUtils; server codes are passed through).
 */
public class SpeechError extends Exception {
    public final int code;

    public SpeechError(int code) {
        super("speech error " + code);
        this.code = code;
    }

    public SpeechError(int code, Throwable cause) {
        super("speech error " + code, cause);
        this.code = code;
    }
}
