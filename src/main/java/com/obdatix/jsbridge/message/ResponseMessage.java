package com.obdatix.jsbridge.message;

/**
 * The reply a page gets for a bridge call, as JSON: code (0 is success), msg and data.
 */
public class ResponseMessage {
    private int code;
    private String msg;
    private Object data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
