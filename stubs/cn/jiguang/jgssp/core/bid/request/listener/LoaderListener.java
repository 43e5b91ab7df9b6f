// Stand-in for the JG ad SDK's bidding listener: told when bidding ends or every bid failed.
package cn.jiguang.jgssp.core.bid.request.listener;

public interface LoaderListener {

    void onBidComplete();

    void onBidAllFailed();
}
