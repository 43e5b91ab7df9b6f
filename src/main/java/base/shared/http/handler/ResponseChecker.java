package base.shared.http.handler;

/**
 * Decides what a reply's code, message and success flag mean: an expired login, a blocked
 * account, or an error that the caller should get as an exception instead of a reply.
 */
public interface ResponseChecker {

    boolean isLoginInvalid(Integer code, String msg, Boolean success);

    /** Runs when isLoginInvalid said yes, before the reply is turned into a LoginException. */
    void loginInvalid();

    boolean isBlackList(Integer code, String msg, Boolean success);

    /** Runs when isBlackList said yes; scheme is the page the reply points the user to, if any. */
    void blackListInvalid(String scheme, String msg);

    boolean isErrorResponse(Integer code, String msg, Boolean success);
}
