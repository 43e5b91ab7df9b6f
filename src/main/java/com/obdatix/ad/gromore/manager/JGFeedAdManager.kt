/*
 * Loads one native express feed ad through ADJgNativeAd and forwards its events to a
 * JGFeedADCallBack. loadAd sets the listener before it starts the request, and the received ad is
 * kept in adInfo until release frees it. Load failures and render failures both map to
 * onAdLoadedFail.
 */
package com.obdatix.ad.gromore.manager

import android.app.Activity
import cn.jiguang.jgssp.ad.ADJgNativeAd
import cn.jiguang.jgssp.ad.data.ADJgNativeAdInfo
import cn.jiguang.jgssp.ad.data.ADJgNativeExpressAdInfo
import cn.jiguang.jgssp.ad.error.ADJgError
import cn.jiguang.jgssp.ad.listener.ADJgNativeAdListener
import com.obdatix.ad.gromore.callBack.JGFeedADCallBack

class JGFeedAdManager(private var mContext: Activity){
    private val TAG = "JGFeedAdManager"
    /**
     * Built on first use and shared by every loadAd call, so each call replaces the previous
     * listener.
     */
    private val adJgNativeAd: ADJgNativeAd by lazy { ADJgNativeAd(mContext) }
    private var adInfo:ADJgNativeExpressAdInfo?= null

    fun loadAd(adCode: String,adCallBack:JGFeedADCallBack){
        adJgNativeAd.setListener(object : ADJgNativeAdListener {
            override fun onAdReceive(adInfoList: List<ADJgNativeAdInfo>) {
                // only the first returned ad is used
                adInfo = adInfoList[0] as ADJgNativeExpressAdInfo
                adInfo?.let { adCallBack.onAdLoad(it) }
            }

            // Exposure is not passed on to the callback.
            override fun onAdExpose(adJgNativeAdInfo: ADJgNativeAdInfo) {
            }

            override fun onAdClick(adJgNativeAdInfo: ADJgNativeAdInfo) {
                adCallBack.onAdClick()
            }

            override fun onAdFailed(adJgError: ADJgError) {
                adCallBack.onAdLoadedFail()
            }

            override fun onAdClose(adJgNativeAdInfo: ADJgNativeAdInfo) {
                adCallBack.onAdClose()
            }

            override fun onRenderFailed(adJgNativeAdInfo: ADJgNativeAdInfo, adJgError: ADJgError) {
                adCallBack.onAdLoadedFail()
            }

        })
        adJgNativeAd.loadAd(adCode)
    }

    fun release() {
        // Does nothing until an ad has been received.
        adInfo?.release()
    }

}
