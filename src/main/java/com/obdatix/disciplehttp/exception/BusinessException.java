package com.obdatix.disciplehttp.exception;

/**
 * A reply that the server answered but refused: carries the reply's code and message.
 */
public class BusinessException extends RuntimeException {

    private final int code;

    public BusinessException(Integer code, String msg) {
        super(msg);
        this.code = code == null ? -1 : code;
    }

    public int getCode() {
        return code;
    }
}
