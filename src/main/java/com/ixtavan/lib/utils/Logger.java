package com.ixtavan.lib.utils;

/**
 * Where XLog writes: one method per log level, each given a tag and a message.
 */
public interface Logger {
    void d(String tag, String msg);

    void e(String tag, String msg);

    void v(String tag, String msg);

    void i(String tag, String msg);

    void w(String tag, String msg);
}
