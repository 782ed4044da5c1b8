// Stand-in for the maker's network library (com.baijiahulian.common.networkv2, not served): the error
// handed to its callbacks, an HTTP or server code with a message, or a wrapped I/O exception.
package com.baijiahulian.common.networkv2;

public class HttpException extends Exception {
    private final int code;

    public HttpException(int code, String message) {
        super(message);
        this.code = code;
    }

    public HttpException(Exception cause) {
        super(cause == null ? null : cause.getMessage(), cause);
        this.code = -1;
    }

    public int getCode() {
        return code;
    }
}
