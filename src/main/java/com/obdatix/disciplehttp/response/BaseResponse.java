package com.obdatix.disciplehttp.response;

import com.google.gson.annotations.SerializedName;

/**
 * The server's reply envelope: a success flag, a result code (4000 when it succeeded), a message
 * and the payload. The code and message arrive as errCode/errMsg (older replies: code/msg); both
 * getter pairs read the same values.
 */
public class BaseResponse<T> {

    private boolean success;

    @SerializedName(value = "errCode", alternate = {"code"})
    private Integer errCode;

    @SerializedName(value = "errMsg", alternate = {"msg"})
    private String errMsg;

    private T data;

    public Boolean getSuccess() {
        return success;
    }

    public Integer getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public Integer getCode() {
        return errCode;
    }

    public String getMsg() {
        return errMsg;
    }

    public T getData() {
        return data;
    }
}
