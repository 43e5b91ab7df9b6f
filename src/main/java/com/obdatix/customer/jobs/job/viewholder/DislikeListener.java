/*
 * Handles a dislike choice on a TTNativeExpressAd by removing its feed slot, reaching the holder
 * and the slot through the AdLoadListener it was built with.
 */
package com.obdatix.customer.jobs.job.viewholder;

import com.bytedance.sdk.openadsdk.TTAdDislike;

import app.base.common.trace.event.TraceUtil;

public class DislikeListener implements TTAdDislike.DislikeInteractionCallback {
    public final AdLoadListener adLoadListener;

    public DislikeListener(AdLoadListener adLoadListener) {
        this.adLoadListener = adLoadListener;
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onSelected(int index, String value, boolean fromCustomView) {
        // The tracker id plus 4 is read before removeFormPosition runs on the same position; the
        // adapter is then notified with the listener's raw position.
        AtHomeJobAD.getTraceData(adLoadListener.adHolder).setPositionThi(adLoadListener.adData.getTrackerId(adLoadListener.position) + 4L);
        adLoadListener.adData.removeFormPosition(adLoadListener.position);
        AtHomeJobAD.getAdListener(adLoadListener.adHolder).notifyItemRemoved(adLoadListener.position);
        TraceUtil.traceClickEvent(AtHomeJobAD.getTraceData(adLoadListener.adHolder));
    }

    @Override
    public void onCancel() {

    }
}
