// Stand-in for xUtils 2's HttpException (com.lidroid.xutils, not on Maven Central): a failed HTTP request.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
    private int code;

    public HttpException(String msg, Throwable cause) {
        super(msg, cause);
    }

    public HttpException(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public int getExceptionCode() {
        return code;
    }
}
