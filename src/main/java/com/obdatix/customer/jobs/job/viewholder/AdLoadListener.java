/*
 * Receives express ad load results for one feed ad slot held by an AtHomeJobAD, and remembers the
 * holder, the ad data and the list position of the slot. For a TTNativeExpressAd it wires an
 * ExpressInteractionListener and a DislikeListener that read these fields back, renders the ad and
 * records exposure. For a NativeExpressADView it only renders the ad and records exposure.
 */
package com.obdatix.customer.jobs.job.viewholder;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qq.e.ads.nativ.NativeExpressADView;

import app.base.common.trace.event.TraceUtil;
import app.base.jobs.job.home.ad.ExpressAdCallbacks;
import app.base.jobs.job.home.data.AtHomeAdData;

/**
 * @Description: 信息流广告加载监听
 */
public class AdLoadListener implements ExpressAdCallbacks.LoadListener {
    public final AtHomeJobAD adHolder;
    public final AtHomeAdData adData;
    /**
     * Index into AtHomeAdData, used both to cache the rendered view and to remove the slot on
     * dislike.
     */
    public final int position;//广告移除位置

    public AdLoadListener(AtHomeJobAD adHolder, AtHomeAdData atHomeAdData, int removePos) {
        this.adHolder = adHolder;
        this.adData = atHomeAdData;
        position = removePos;
    }

    @Override
    public void onError(int code, String msg) {

    }

    @Override
    public void onNativeExpressAdLoad(TTNativeExpressAd ad) {
        //穿山甲
        if (ad == null) {
            return;
        }
        ad.setExpressInteractionListener(new ExpressInteractionListener(AdLoadListener.this));
        ad.render();
        TraceUtil.traceExposureEvent(AtHomeJobAD.getTraceData(adHolder));
        ad.setDislikeCallback(AtHomeJobAD.getActivity(adHolder), new DislikeListener(AdLoadListener.this));
    }

    @Override
    public void onYlhNativeExpressAdLoad(NativeExpressADView nativeExpressADView) {
        // 优量汇
        if (nativeExpressADView == null) {
            return;
        }
        nativeExpressADView.render();
        TraceUtil.traceExposureEvent(AtHomeJobAD.getTraceData(adHolder));
    }

}
