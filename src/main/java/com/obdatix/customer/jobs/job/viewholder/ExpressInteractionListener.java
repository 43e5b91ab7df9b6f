/*
 * Forwards TTNativeExpressAd interaction events to the AtHomeJobAD behind an AdLoadListener.
 * Clicks are traced with the holder's traceData, and a successful render puts the ad view into the
 * holder's container.
 */
package com.obdatix.customer.jobs.job.viewholder;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import app.base.common.trace.event.TraceUtil;

public class ExpressInteractionListener implements TTNativeExpressAd.ExpressAdInteractionListener {
    public final AdLoadListener adLoadListener;

    public ExpressInteractionListener(AdLoadListener adLoadListener) {
        this.adLoadListener = adLoadListener;
    }

    @Override
    public void onAdClicked(View view, int type) {
        TraceUtil.traceClickEvent(AtHomeJobAD.getTraceData(adLoadListener.adHolder));
    }

    @Override
    public void onAdShow(View view, int type) {

    }

    @Override
    public void onRenderFail(View view, String msg, int code) {

    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {
        // Clearing first leaves only this ad in the container; the view is then cached under the
        // listener's position, so a later render of the slot can reattach it instead of loading
        // again.
        AtHomeJobAD.getContainer(adLoadListener.adHolder).removeAllViews();
        AtHomeJobAD.getContainer(adLoadListener.adHolder).addView(view);
        AtHomeJobAD.getContainer(adLoadListener.adHolder).setVisibility(View.VISIBLE);
        adLoadListener.adData.putView(adLoadListener.position, view);
    }

}
