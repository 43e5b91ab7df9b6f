// Stand-in for the billing service that a paid sign-up's fee goes through (the app's pay methods),
// and that the backend asks before it holds such a sign-up: no money moves. It answers every payment
// unpaid; only a test may set paid.
package stub.billing;

/**
 * Answers a payment of an order: paid, or unpaid with the service's status and error code.
 */
public final class Billing {

    /** Test switch: when true, payments are answered paid. */
    public static volatile boolean paid;

    public interface Answer {
        void onPaid();

        void onUnpaid(String resultStatus, String errorCode);
    }

    private Billing() {
    }

    /** Pays orderId by method (1 the first method, 2 the second); answers at once. */
    public static void pay(String orderId, int method, String price, Answer answer) {
        if (paid) {
            answer.onPaid();
        } else {
            answer.onUnpaid("4000", "UNPAID");
        }
    }
}
