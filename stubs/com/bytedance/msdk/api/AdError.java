// Stand-in for the GM mediation ad SDK's AdError: the code and message of a failed load or show.
package com.bytedance.msdk.api;

public class AdError {
    public final int code;
    public final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * The stand-in has no third-party network behind it, so these mirror the own code and message.
     */
    public int getThirdSdkErrorCode() {
        return code;
    }

    public String getThirdSdkErrorMessage() {
        return message;
    }
}
