package com.ixtavan.lib.audiorecorder;

/**
 * A recording failure with its error code (2002 already started, 2003 could not start, 2004 read
 * or encode error, 2005 output file could not be opened).
 */
public class RecException extends Exception {
    public final int code;

    public RecException(int code) {
        super("record error " + code);
        this.code = code;
    }

    public RecException(int code, Throwable cause) {
        super("record error " + code, cause);
        this.code = code;
    }
}
