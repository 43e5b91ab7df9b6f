// Stand-in for the Flutter bridge plugin's reply message: a code, a message text and a data payload.
package com.qtshe.flutterbridgeplugin.message;

public class ResponseMessage {

    private int code;
    private String message;
    private Object data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
