package com.ixtavan.lib.speech.http;

/**
 * A reply whose HTTP status is not 2xx; code is that status.
 */
public class HttpException extends Exception {
    public final int code;

    public HttpException(int code) {
        super("http error " + code);
        this.code = code;
    }
}
