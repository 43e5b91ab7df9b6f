package lib.core.pay;

/**
 * The outcome of paying for a sign-up.
 */
public interface PayCallback {
    void onPaySuccess();

    void onPayFailure(String resultStatus, String errorCode);

    void onPayCancel();

    /** The payment is still being confirmed. */
    void onPayWaiting();
}
