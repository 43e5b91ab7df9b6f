/*
 * Loads a full-screen splash ad through the GroMore SDK and shows it in the given container as
 * soon as it loads, passing the outcome to a SplashADCallBack. The GMSplashAd is created with the
 * activity and unit id when the manager is built, and init installs both callbacks, so
 * loadSplashAd can be called right after construction. Load failure, load timeout and show failure
 * all end in onSplashAdLoadFail, while dismiss and skip are forwarded as they are. destroy
 * releases the ad and clears the activity and the callbacks.
 */
package ads.gromore

import android.app.Activity
import android.util.Log
import android.view.ViewGroup
import com.bytedance.msdk.adapter.util.UIUtils
import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdListener
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdLoadCallback
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash
import ads.callback.SplashADCallBack

class GroMoreSplashAdManager internal constructor(
    private var activity: Activity?,
    private val mAdUnitId: String,
    private val splashContainer: ViewGroup
) {
    private val TAG = "GroMoreSplashAdManager"

    /**
     * One SDK splash ad per manager, created at construction and released by destroy.
     */
    private var splashAd = GMSplashAd(activity, mAdUnitId)

    /**
     * Set by loadSplashAd; until then, SDK events are not forwarded.
     */
    private var splashADCallBack: SplashADCallBack? = null
    /**
     * Load timeout in milliseconds handed to setTimeOut, so the SDK gives up after 1500 ms.
     */
    private val timeoutMs = 1500

    private var loadCallback: GMSplashAdLoadCallback? = null
    private var adListener: GMSplashAdListener? = null

    init {
        loadCallback = object : GMSplashAdLoadCallback {
            override fun onSplashAdLoadSuccess() {
                printSHowAdInfo()
                // Showing happens right after a successful load, with nothing checked in between.
                splashAd.showAd(splashContainer)
            }

            override fun onSplashAdLoadFail(adError: AdError) {
                Log.e(
                    TAG, adError.message
                )
                // The SDK error message is logged; the callback only learns that the load failed.
                splashADCallBack?.onSplashAdLoadFail()
            }

            // A timeout ends the splash like a failed load.
            override fun onAdLoadTimeout() {
                //广告加载超时回调
                splashADCallBack?.onSplashAdLoadFail()
            }
        }

        adListener = object : GMSplashAdListener {
            override fun onAdShow() {}
            // A show failure ends the splash like a failed load.
            override fun onAdShowFail(adError: AdError) {
                splashADCallBack?.onSplashAdLoadFail()
            }
            override fun onAdClicked() {}
            // Dismiss and skip are the only show events forwarded besides failure; show and click
            // are ignored.
            override fun onAdDismiss() {
                splashADCallBack?.onAdDismiss()
            }

            override fun onAdSkip() {
                splashADCallBack?.onAdSkip()
            }
        }
        // The show listener is set in init, before any load starts.
        splashAd.setAdSplashListener(adListener)
    }

    fun destroy() {
        splashAd.destroy()
        activity = null
        loadCallback = null
        adListener = null
    }

    /**
     * @param splashADCallBack 开屏广告回调
     */
    fun loadSplashAd(splashADCallBack: SplashADCallBack) {
        this.splashADCallBack = splashADCallBack
        val time = timeoutMs
        // The requested image size is the activity's full screen width and height; preload is on,
        // the shake button is off and bid notification is on.
        val adSlot = GMAdSlotSplash.Builder()
            .setImageAdSize(UIUtils.getScreenWidth(activity), UIUtils.getScreenHeight(activity))
            .setTimeOut(time)
            .setBidNotify(true)
            .setSplashShakeButton(false)
            .setSplashPreLoad(true)
            .build()
        // The load result arrives in loadCallback, which shows the ad on success.
        splashAd.loadAd(adSlot, loadCallback)
    }

    /**
     * Logs the rit id, network name and preEcpm of the loaded ad when eCPM info is available.
     */
    fun printSHowAdInfo() {
        if (splashAd == null) return
        splashAd?.let {
            val showEcpm = splashAd?.showEcpm
            showEcpm?.let {
                Log.e(
                    TAG, "SHowAdInfo " + " " + showEcpm.adNetworkRitId + " " + showEcpm.adnName
                            + " " + showEcpm.preEcpm
                )
            }
        }
    }
}
