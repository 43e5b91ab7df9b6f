package com.obdatix.disciplehttp.exception;

/**
 * The server answered with an HTTP error status, or with no body at all.
 */
public class BadNetException extends RuntimeException {

    private final int code;

    public BadNetException(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
