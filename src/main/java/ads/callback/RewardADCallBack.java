package ads.callback;

/**
 * What happens to a reward ad: loaded or not, shown or not, closed, and whether the reward was
 * verified.
 */
public interface RewardADCallBack {

    void onVideoAdLoad();

    void onVideoAdLoadFailed();

    void onAdShow();

    void onRewardedAdShowFail();

    void onAdClose();

    /**
     * @param verified true when the server confirmed the reward, false when it refused it
     */
    void onRewardComplete(boolean verified);
}
