/*
 * Shows one feed ad inside a RecyclerView row, either by reattaching a view already cached in
 * AtHomeAdData or by loading a new one. AdConfig.compatibleOldLogic picks the path: when true, the
 * ad goes into container through loadJgExpressAd; otherwise it goes into adViewContainer through
 * loadGroMoreAd. render must run on each bind, because it stores the AdItemListener that close
 * callbacks use, bumps renderCount and points traceData at the slot. Load callbacks compare
 * renderCount with the value captured at load time, so a late result cannot overwrite a holder
 * that has since been rebound. Successful renders are cached with putView for later binds.
 */
package com.obdatix.customer.jobs.job.viewholder;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.jiguang.jgssp.ad.data.ADJgNativeExpressAdInfo;
import cn.jiguang.jgssp.util.ADJgViewUtil;

import com.bytedance.msdk.api.format.TTNativeAdView;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.obdatix.common.dataengine.bean.TraceData;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.customer.jobs.R;

import app.base.ad.sdk.config.AdConfig;
import app.base.ad.sdk.listener.GroMoreAdListener;
import app.base.ad.sdk.listener.JgAdListener;
import app.base.common.Constants;
import app.base.common.trace.event.TraceUtil;
import lib.app.common.util.ScreenUtil;
import app.base.jobs.job.home.ad.AdItemListener;
import app.base.jobs.job.home.ad.ExpressAdCallbacks;
import app.base.jobs.job.home.data.AtHomeAdData;

/**
 * 功能：信息流广告
 */
public class AtHomeJobAD extends RecyclerView.ViewHolder {
    public ViewGroup container;
    public Activity activity;
    public TrackPositionIdEntity trackPosition;
    public TraceData traceData;
    public AdItemListener adListener;
    public TTNativeAdView groMoreAdView;
    public FrameLayout adViewContainer;
    /**
     * Counts render calls on this holder; load callbacks use it to drop results that arrive after
     * the holder was rebound.
     */
    private int renderCount;

    public AtHomeJobAD(Activity activity, @NonNull View itemView, boolean isLike) {
        super(itemView);
        // Styles "1" and "3" give each ad row an 8dp bottom margin; the cast needs the item view
        // to already carry RecyclerView.LayoutParams.
        if (Constants.JOB_LIST_STYLE.equals("3") || Constants.JOB_LIST_STYLE.equals("1")) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            layoutParams.bottomMargin = ScreenUtil.dp2px(itemView.getContext(), 8);
        }
        this.activity = activity;
        container = itemView.findViewById(R.id.content);
        // Starts hidden and becomes visible only once an ad view is attached on the old-logic
        // path.
        container.setVisibility(View.GONE);
        // isLike only changes the second position id of the trace, 1003 versus 1004; the first id
        // is 1008 in both cases.
        if (isLike) {
            trackPosition = new TrackPositionIdEntity(1008L, 1003L);
        } else {
            trackPosition = new TrackPositionIdEntity(1008L, 1004L);
        }

        traceData = new TraceData(trackPosition.positionFir, trackPosition.positionSec, 0L);
        traceData.businessType = 21;
        groMoreAdView = itemView.findViewById(R.id.gro_more_content);
        adViewContainer = itemView.findViewById(R.id.gro_more_ad_view);
        // On the new path, both GroMore views are shown up front and the plain container stays
        // hidden.
        if (!AdConfig.compatibleOldLogic()) {
            groMoreAdView.setVisibility(View.VISIBLE);
            adViewContainer.setVisibility(View.VISIBLE);
            container.setVisibility(View.GONE);
        }
    }

    private void attachView(ViewGroup container, View view) {
        // An Android view can have only one parent, so a cached view still attached elsewhere is
        // first pulled out of its old parent; a view already in this container is left in place.
        if (view.getParent() == null) {
            container.removeAllViews();
            container.addView(view);
        } else {
            if (view.getParent() != container) {
                container.removeAllViews();
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeAllViews();
                }
                container.addView(view);
            }
        }
        // Exposure is recorded on every attach, including when the view was already in place.
        TraceUtil.traceExposureEvent(traceData);
    }

    public static TraceData getTraceData(AtHomeJobAD ad) {
        return ad.traceData;
    }

    public static AdItemListener getAdListener(AtHomeJobAD ad) {
        return ad.adListener;
    }

    public static FrameLayout getAdViewContainer(AtHomeJobAD ad) {
        return ad.adViewContainer;
    }

    public static TTNativeAdView getGroMoreAdView(AtHomeJobAD ad) {
        return ad.groMoreAdView;
    }

    public static ViewGroup getContainer(AtHomeJobAD ad) {
        return ad.container;
    }

    public static Activity getActivity(AtHomeJobAD ad) {
        return ad.activity;
    }

    public void render(int removePos, int listSize, AtHomeAdData atHomeAdData, AdItemListener adListener) {
        // Stored on every bind because the close callbacks read the field rather than the
        // argument, so they notify whichever listener the last render set.
        this.adListener = adListener;
        renderCount++;
        // Ad code id and tracker id are per slot, so a holder bound at removePos 2 and then at 5
        // traces under the ids of slot 5.
        traceData.remark = atHomeAdData.getAdCodeId(removePos);
        traceData.setPositionThi(atHomeAdData.getTrackerId(removePos));

        View view = atHomeAdData.getView(removePos);
        // A cached view means this slot was rendered before; it is reused and no new load starts.
        if (view != null) {
            if (AdConfig.compatibleOldLogic()) {
                attachView(container, view);
                container.setVisibility(View.VISIBLE);
            } else {
                attachView(adViewContainer, view);
            }
        } else {
            if (AdConfig.compatibleOldLogic()) {
                loadJgExpressAd(removePos, atHomeAdData);
            } else {
                loadGroMoreAd(removePos, listSize, atHomeAdData);
            }
        }
    }

    private void loadGroMoreAd(final int removePos, int listSize, final AtHomeAdData atHomeAdData) {
        //加载gromore 聚合广告
        final int loadRender = renderCount;
        atHomeAdData.getGroMoreExpressAd(removePos, container.getContext(), listSize, new GroMoreAdListener() {
            @Override
            public void onAdLoadedFail() {

            }

            @Override
            public void onAdLoaded(@NonNull GMNativeAd p0) {

            }

            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdClick() {
                TraceUtil.traceClickEvent(traceData);
            }

            @Override
            public void onSelected(int index, @Nullable String msg) {
                // Removal traces under the tracker id plus 4, so 7 becomes 11. The slot is dropped
                // from the data before the adapter is told which position to remove, and that
                // position comes from getRemoveAdPos.
                traceData.setPositionThi(atHomeAdData.getTrackerId(removePos) + 4L);
                atHomeAdData.removeFormPosition(removePos);
                adListener.notifyItemRemoved(atHomeAdData.getRemoveAdPos(removePos));
                TraceUtil.traceClickEvent(traceData);
            }

            @Override
            public void onRenderSuccess(float p0, float p1, @NonNull GMNativeAd ad) {
                if (ad == null || renderCount != loadRender) {
                    return;
                }
                // The container is cleared before adding so the row holds exactly one ad view;
                // putView then lets a later render reuse the view through attachView.
                adViewContainer.removeAllViews();
                adViewContainer.addView(ad.getExpressView());
                groMoreAdView.setVisibility(View.VISIBLE);
                atHomeAdData.putView(removePos, ad.getExpressView());
                TraceUtil.traceExposureEvent(traceData);
            }
        });
    }

    private void loadExpressAd(final int removePos, int listSize, final AtHomeAdData atHomeAdData) {
        atHomeAdData.getExpressAd(removePos, container.getContext(), listSize,
                new AdLoadListener(AtHomeJobAD.this, atHomeAdData, removePos), new ExpressAdCallbacks.InteractionListener() {
                    @Override
                    public void onADClosed() {
                        traceData.setPositionThi(atHomeAdData.getTrackerId(removePos) + 4L);
                        atHomeAdData.removeFormPosition(removePos);
                        adListener.notifyItemRemoved(removePos);
                        TraceUtil.traceClickEvent(traceData);
                    }

                    @Override
                    public void onADClicked() {
                        TraceUtil.traceClickEvent(traceData);
                    }

                    @Override
                    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                        container.removeAllViews();
                        container.addView(nativeExpressADView);
                        container.setVisibility(View.VISIBLE);
                        atHomeAdData.putView(removePos, nativeExpressADView);
                    }
                });
    }

    private void loadJgExpressAd(final int removePos, final AtHomeAdData atHomeAdData) {
        // Same stale-result guard as the GroMore load: onAdLoad returns early unless renderCount
        // is unchanged.
        final int loadRender = renderCount;
        atHomeAdData.getJGExpressAd(removePos, activity, new JgAdListener() {
            @Override
            public void onAdClick() {
                TraceUtil.traceClickEvent(traceData);
            }

            @Override
            public void onAdClose() {
                // Closing follows the same order as the GroMore selection: retag the trace, drop
                // the slot, notify the adapter, then record a click event.
                traceData.setPositionThi(atHomeAdData.getTrackerId(removePos) + 4L);
                atHomeAdData.removeFormPosition(removePos);
                adListener.notifyItemRemoved(atHomeAdData.getRemoveAdPos(removePos));
                TraceUtil.traceClickEvent(traceData);
            }

            @Override
            public void onAdLoadedFail() {

            }

            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdLoad(@NonNull ADJgNativeExpressAdInfo adInfo) {
                if (renderCount != loadRender) {
                    return;
                }
                // The native view is built against container, added at full width and wrapped
                // height, rendered, and cached for later binds.
                View nativeAdView = adInfo.getNativeExpressAdView(container);
                ADJgViewUtil.addAdViewToAdContainer(container, nativeAdView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                adInfo.render(container);
                container.setVisibility(View.VISIBLE);
                atHomeAdData.putView(removePos, nativeAdView);
                TraceUtil.traceExposureEvent(traceData);
            }
        });
    }
}
