// Stand-in for the JG ad SDK's error: a code and a description naming the platform position.
package cn.jiguang.jgssp.ad.error;

public class ADJgError {
    private final int code;
    private final String error;

    public ADJgError(int code, String error) {
        this.code = code;
        this.error = error;
    }

    public static ADJgError createErrorDesc(String platform, String platformPosId, int code, String error) {
        return new ADJgError(code, "platform: " + platform + ", platformPosId: " + platformPosId + ", " + error);
    }

    public int getCode() {
        return code;
    }

    public String getError() {
        return error;
    }

    @Override
    public String toString() {
        return "ADJgError{code=" + code + ", error='" + error + "'}";
    }
}
