/*
 * Loads a rewarded video through the GroMore mediation SDK and shows it as soon as it is cached,
 * passing its lifecycle events to a RewardADCallBack. loadAdWithCallback stores the config and
 * callback and replaces any earlier GMRewardAd. It then loads right away if the SDK config is
 * ready, or registers configCallback so that loadRewardAd runs once the config arrives. The load
 * callback attaches the show listener and shows the ad when it is ready and the activity is alive.
 * The show listener reports show, close, show failure and the verified reward result. destroy
 * releases the ad, clears the callbacks and activity, and unregisters the config callback.
 */
package ads.gromore

import android.app.Activity
import android.util.Log
import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.reward.RewardItem
import com.bytedance.msdk.api.v2.GMMediationAdSdk
import com.bytedance.msdk.api.v2.GMSettingConfigCallback
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo
import com.obdatix.ad.gromore.entity.AdConfigEntity
import ads.callback.RewardADCallBack
import java.util.HashMap

/**
 * activity is nullable so destroy can drop it; it is passed to GMRewardAd on creation and used
 * again when showing.
 */
class GroMoreRewardAdManager internal constructor(private var activity: Activity?) {

    private val TAG = "GroMoreRewardAdManager"
    /**
     * Replaced on every loadAdWithCallback; the load callback reads it to check readiness and show
     * it.
     */
    private var rewardAd: GMRewardAd? = null
    private var rewardAdListener: GMRewardedAdListener? = null
    /**
     * Set by loadAdWithCallback; loadRewardAd does nothing while it is null.
     */
    private var adConfig: AdConfigEntity? = null
    /**
     * Settable from outside as well; destroy clears it, so later SDK events are not forwarded.
     */
    var rewardADCallBack: RewardADCallBack? = null
    /**
     * Registered only when the SDK config is not loaded yet, so the load is deferred until
     * configLoad fires.
     */
    private val configCallback = object : GMSettingConfigCallback {
        override fun configLoad() {
            loadRewardAd()
        }
    }
    /**
     * Created in init; once destroy sets it to null, loadRewardAd skips the load.
     */
    private var loadCallback: GMRewardedAdLoadCallback? = null


    /**
     * 加载激励广告
     */
    private fun loadRewardAd() {
        // Runs only with a stored config, and needs rewardAd to have been created by
        // loadAdWithCallback first.
        adConfig?.let { config ->
            // 服务端验证的自定义数据
            val map: MutableMap<String, String> = HashMap()
            // The same extra string is sent under three keys, e.g. extra "abc" gives pangle=abc,
            // gdt=abc, gromoreExtra=abc; the gromoreExtra value is what onRewardVerify logs back.
            map["pangle"] = config.extra
            map["gdt"] = config.extra
            map["gromoreExtra"] = config.extra
            // Asks for a muted video with a reward of one unit, the config's user id, orientation
            // 1, a TextureView rather than a SurfaceView, and bid notification on.
            val adSlot = GMAdSlotRewardVideo.Builder()
                .setMuted(true)
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
                .setCustomData(map)
                .setRewardName("奖励") //奖励的名称
                .setRewardAmount(1) //奖励的数量
                .setUserID(config.userId) //用户id
                .setOrientation(1) //期望视频的播放方向
                .setUseSurfaceView(false)
                .setBidNotify(true)
                .build()
            // The null check on loadCallback stops loading after destroy has cleared it.
            loadCallback?.let {
                rewardAd!!.loadAd(adSlot, loadCallback)
            }
        }

    }

    fun destroy() {
        // Releases the current SDK ad; rewardAd itself keeps its reference.
        rewardAd?.let {
            rewardAd?.destroy()
        }
        loadCallback = null
        rewardAdListener = null
        rewardADCallBack = null

        activity = null
        // Unregistering keeps a late config load from calling loadRewardAd on a destroyed manager.
        GMMediationAdSdk.unregisterConfigCallback(configCallback)
    }

    init {
        // This listener is attached to rewardAd only just before showing, in onRewardVideoCached.
        rewardAdListener = object : GMRewardedAdListener {
            override fun onRewardVerify(rewardItem: RewardItem) {
                Log.e(TAG, "onReward  ")
                /**
                 * 服务端验证
                 */
                val customData = rewardItem.customData
                // The result is reported only when this flag is present and true; if it is missing
                // or false, onRewardComplete is never called.
                val isGroMoreServerSideVerify = customData["isGroMoreServerSideVerify"] as Boolean?
                if (isGroMoreServerSideVerify != null && isGroMoreServerSideVerify) {
                    //验证结果
                    if (rewardItem.rewardVerify()) {
                        // A positive server-side verification counts as a completed reward.
                        rewardADCallBack?.onRewardComplete(true)
                        Log.e(TAG, "验证成功 $rewardItem.customData")
                    } else {
                        //验证失败
                        rewardADCallBack?.onRewardComplete(false)
                        //错误原因
                        val errorType = customData["reason"] as Int?
                        if (errorType != null) {
                            // The reason, error code, extra and transId lookups below only feed
                            // log lines.
                            Log.e(
                                TAG,
                                "rewardItem，开发者服务器回传的" + errorType + "，开发者不传时为空"
                            )
                        }
                        //验证失败错误码
                        val errorCode = customData["errorCode"] as Int?
                        if (errorCode != null) {
                            //服务端验证异常时的错误信息
                            val errMsg = customData["errorMsg"] as String?
                            Log.e(
                                TAG,
                                "rewardItem, gromore服务端验证异常时的错误信息，未发生异常时为0或20000：errorCode:" + errorCode + ", errMsg: " + errMsg
                            )
                        }
                        val extra = customData["gromoreExtra"] as String?
                        Log.e(
                            TAG,
                            "rewardItem, 开发者通过AdSlot传入的extra信息，会透传给媒体的服务器。开发者不传时为空，extra:$extra"
                        )
                        val transId = customData["transId"] as String?
                        Log.e(
                            TAG,
                            "rewardItem, gromore服务端验证产生的transId，一次广告播放会产生的唯一的transid: $transId"
                        )
                    }
                }
            }

            // Show failures go to the callback; the SDK and third-party error details are only
            // logged.
            override fun onRewardedAdShowFail(error: AdError) {
                //广告展现失败时回调
                rewardADCallBack?.onRewardedAdShowFail()
                Log.e(
                    TAG, "onRewardedAdShowFail " + error.message
                            + " code " + error.code + " thirdSdkErrorMessage "
                            + error.thirdSdkErrorMessage + "  thirdSdkErrorCode "
                            + error.thirdSdkErrorCode
                )
            }

            override fun onRewardClick() {
                Log.e(TAG, "onADClick")
            }

            override fun onRewardedAdShow() {
                //激励视频广告展示回调

                rewardADCallBack?.onAdShow()
                // Logs which network and price served the ad that is now showing.
                printSHowAdInfo()
                Log.e(TAG, "onADShow")
            }

            override fun onRewardedAdClosed() {
                Log.e(TAG, "onADClose")
                // Closing is forwarded regardless of whether a reward was verified.
                rewardADCallBack?.onAdClose()
            }

            // Video completion, errors and skips are only logged and never reach rewardADCallBack.
            override fun onVideoComplete() {
                //激励视频广告视频素材播放完毕回调
                Log.e(TAG, "onVideoComplete")
            }

            override fun onVideoError() {
                Log.e(TAG, "onVideoError ")
            }

            override fun onSkippedVideo() {
                Log.e(TAG, "onSkippedVideo")
            }
        }


        // Showing is tied to caching, not to the plain load event, which is left empty.
        loadCallback = object : GMRewardedAdLoadCallback {
            override fun onRewardVideoLoadFail(error: AdError) {
                // A load failure is forwarded and nothing is shown.
                rewardADCallBack?.onVideoAdLoadFailed()
                Log.e(
                    TAG,
                    ("message " + error.message
                            + " code " + error.code + " thirdSdkErrorMessage "
                            + error.thirdSdkErrorMessage + "  thirdSdkErrorCode "
                            + error.thirdSdkErrorCode)
                )
            }

            override fun onRewardVideoAdLoad() {
            }

            override fun onRewardVideoCached() {
                // onVideoAdLoad is reported before the readiness check, so the callback can get it
                // even when the ad is not shown.
                rewardADCallBack?.onVideoAdLoad()
                //广告缓存完毕 再展示
                if (rewardAd != null && rewardAd?.isReady() == true && !activity?.isFinishing!! && !activity?.isDestroyed!!) {
                    rewardAd?.setRewardAdListener(rewardAdListener)
                    activity?.let {
                        rewardAd?.showRewardAd(activity)
                    }
                }
            }
        }
    }


    /**
     * A null config returns at once and leaves the previous ad, config and callback as they were.
     */
    fun loadAdWithCallback(
        adConfig: AdConfigEntity?,
        rewardADCallBack: RewardADCallBack
    ) {

        if (adConfig == null) {
            return
        }
        this.adConfig = adConfig
        this.rewardADCallBack = rewardADCallBack

        // The previous ad is destroyed first so that only one GMRewardAd is held at a time.
        rewardAd?.let {
            //先销毁
            rewardAd?.destroy()
            rewardAd = null
        }
        // The new ad is bound to the current activity and the config's positionId.
        rewardAd = GMRewardAd(activity, adConfig.positionId)
        // If the config is loaded, the load starts now; otherwise configCallback starts it later.
        if (GMMediationAdSdk.configLoadSuccess()) {
            loadRewardAd()
        } else {
            GMMediationAdSdk.registerConfigCallback(configCallback)
        }

    }

    /**
     * Logs the rit id, network name and preEcpm of the shown ad; it logs nothing when there is no
     * ad or no eCPM info.
     */
    fun printSHowAdInfo() {
        if (rewardAd == null) return
        rewardAd?.let {
            val showEcpm = rewardAd?.showEcpm
            showEcpm?.let {
                Log.e(
                    TAG, "SHowAdInfo " + " " + showEcpm.adNetworkRitId + " " + showEcpm.adnName
                            + " " + showEcpm.preEcpm
                )
            }
        }
    }


}
