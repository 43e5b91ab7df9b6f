package com.obdatix.disciplehttp.exception;

/**
 * A reply saying that the user's login is no longer valid.
 */
public class LoginException extends BusinessException {

    public LoginException(Integer code, String msg) {
        super(code, msg);
    }
}
