/*
 * Shows one feed ad inside a list row, either a view already cached in the JobAdDataWrapper for
 * that position or one loaded on bind. compatibleOldLogic picks between two paths: the older one
 * loads through getJGExpressAd into contentGroup, the other through getGroMoreExpressAd into
 * groMoreAdView. Each bind builds a new trace object, and load callbacks compare it with the one
 * captured when loading began, so results for an earlier binding are dropped. A rendered ad view
 * is stored back with putView, so the next bind of that position reuses it through showAdView. A
 * close or dislike removes the entry and asks the notify listener to drop the row.
 */
package com.obdatix.customer.jobs.job.viewholder;

import android.app.Activity;
import android.content.Context;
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
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.obdatix.common.commonadapter.dataEngine.DataEngineSimpleHolder;
import com.obdatix.common.dataengine.bean.TraceData;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.customer.jobs.R;

import app.base.ad.sdk.config.AdConfig;
import lib.app.ads.sdk.callback.GroMoreAdCallback;
import lib.app.ads.sdk.callback.JgAdCallback;
import com.qtshe.mobile.config.AppConfig;
import lib.app.common.holder.callback.HolderCallback;
import app.base.common.trace.event.TraceUtil;
import com.obdatix.common.util.entity.StatisticsUtil;
import lib.app.common.util.ScreenUtil;
import lib.app.feed.home.job.entity.JobAdDataWrapper;
import lib.app.feed.home.job.listener.AdNotifyListener;
import app.base.jobs.job.home.ad.ExpressAdCallbacks;

import shared.lang.annotations.NotNull;

public class HomeJobAdVH extends DataEngineSimpleHolder<JobAdDataWrapper> {
    public ViewGroup contentGroup;
    public TraceData trace;
    /**
     * Width passed to the GroMore load; it is refreshed from AdHolderCallback on each bind that
     * must load and otherwise keeps its last value, starting at 0.
     */
    public int adWidth;
    public JobAdDataWrapper adData;
    /**
     * Taken from the holder callback on bind and used to remove the row when the ad is closed.
     */
    public AdNotifyListener notifyListener;
    public TrackPositionIdEntity trackPosition;

    public FrameLayout groMoreAdView;
    public TTNativeAdView groMoreContent;
    public Activity activity;

    public interface AdHolderCallback extends HolderCallback {
        int getAdWidth();

        AdNotifyListener getNotifyListener();
    }

    public HomeJobAdVH(@NotNull Context context, @shared.lang.annotations.Nullable ViewGroup parent) {
        super(context, parent, R.layout.item_at_home_ad_type_b);
        contentGroup = (ViewGroup) itemView.findViewById(R.id.content);
        // contentGroup starts hidden and is shown only once an ad is placed in it on the older
        // path.
        contentGroup.setVisibility(View.GONE);

        // The context passed in must be an Activity, since it is cast here and later given to the
        // JG ad loader.
        activity = (Activity) context;
        // Both GroMore views are looked up on every path but made visible only when
        // compatibleOldLogic is false.
        groMoreContent = itemView.findViewById(R.id.gro_more_content);
        groMoreAdView = itemView.findViewById(R.id.gro_more_ad_view);

        if (!AdConfig.instance.compatibleOldLogic()) {
            groMoreContent.setVisibility(View.VISIBLE);
            groMoreAdView.setVisibility(View.VISIBLE);
            contentGroup.setVisibility(View.GONE);
        }

        // Layout styles 5 and 1 add an 8 dp top margin; the cast needs the row to be in a
        // RecyclerView.
        if (AppConfig.layoutStyle.equals("5") || AppConfig.layoutStyle.equals("1")) {
            ((RecyclerView.LayoutParams)itemView.getLayoutParams()).topMargin = ScreenUtil.dp2px(activity, 8);
        }
    }

    /**
     * Places a cached ad view in the container. A view can have only one parent, so if it still
     * sits in another container, that container is emptied before adding it; if it is already in
     * this container nothing is moved. An exposure event is traced in all three cases.
     */
    private void showAdView(ViewGroup iAdView, View ad) {
        if (ad.getParent() == null) {
            iAdView.removeAllViews();
            iAdView.addView(ad);
        } else if (ad.getParent() != iAdView) {
            iAdView.removeAllViews();
            if (ad.getParent() != null) {
                ((ViewGroup)ad.getParent()).removeAllViews();
            }
            iAdView.addView(ad);
        }
        TraceUtil.traceExposureEvent(trace);
    }

    @Override
    public void onBindViewHolder(@NotNull JobAdDataWrapper jobAdDataWrapper, int position) {
        // adData is kept so the load callbacks, which run later, can cache views into it.
        adData = jobAdDataWrapper;
        // The first position value is the same for both; only the second differs between the home
        // page and other pages.
        if (adData.adIsHomePage()) {
            trackPosition = new TrackPositionIdEntity(1008L, 1003L);
        } else {
            trackPosition = new TrackPositionIdEntity(1008L, 1004L);
        }
        // A fresh trace per bind is what lets the trace != loadTrace checks in the load callbacks
        // detect a rebind.
        trace = new TraceData(trackPosition.positionFir, trackPosition.positionSec, 0L);
        trace.businessType = 21;
        // The ad code id goes into remark and the tracker id into the third position, both looked
        // up by adapter position.
        trace.remark = adData.getAdCodeId(position);
        trace.setPositionThi(adData.getTrackerId(position));

        if (getHolderCallback() instanceof AdHolderCallback) {
            notifyListener = ((AdHolderCallback) getHolderCallback()).getNotifyListener();
        }
        // A view stored by an earlier load for this position is reused instead of loading again.
        View ad = adData.getView(position);
        if (ad != null) {
            if (AdConfig.instance.compatibleOldLogic()) {
                showAdView(contentGroup, ad);
                contentGroup.setVisibility(View.VISIBLE);
            } else {
                showAdView(groMoreAdView, ad);
            }
        } else {
            if (getHolderCallback() instanceof AdHolderCallback) {
                adWidth = ((AdHolderCallback) getHolderCallback()).getAdWidth();
            }
            if (AdConfig.instance.compatibleOldLogic()) {
                loadJgAd(position, adData);
            } else {
                loadGroMoreAd(position, adWidth);
            }
        }
    }

    private void loadJgAd(int position, JobAdDataWrapper jobAdDataWrapper){
        // Captures the trace of the bind that started this load; a later bind replaces trace, so
        // the check in onAdLoad drops an ad that arrives after the row has been rebound.
        final TraceData loadTrace = trace;
        jobAdDataWrapper.getJGExpressAd(position, activity, new JgAdCallback() {
            @Override
            public void onAdLoadedFail() {

            }

            @Override
            public void onAdLoad(@NonNull ADJgNativeExpressAdInfo adJgNativeExpressAdInfo) {
                if (trace != loadTrace) {
                    return;
                }
                // The ad view is added to contentGroup, rendered there and then cached with
                // putView so later binds of this position show it without loading.
                View adInfoView = adJgNativeExpressAdInfo.getNativeExpressAdView(contentGroup);
                ADJgViewUtil.addAdViewToAdContainer(contentGroup, adInfoView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                adJgNativeExpressAdInfo.render(contentGroup);
                contentGroup.setVisibility(View.VISIBLE);
                jobAdDataWrapper.putView(position, adInfoView);
                TraceUtil.traceExposureEvent(trace);
            }

            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdClick() {
                // Clicks use the holder's current trace, not loadTrace.
                TraceUtil.traceClickEvent(trace);
            }

            // Removes this ad from the wrapper, then asks the adapter to remove the row given by
            // getRemoveAdPos. The close is traced with third position trackerId + 4, so tracker 3
            // is traced as 7.
            @Override
            public void onAdClose() {
                trace.setPositionThi(jobAdDataWrapper.getTrackerId(position) + 4);
                jobAdDataWrapper.removeFormPosition(position);
                notifyListener.notifyItemRemoved(jobAdDataWrapper.getRemoveAdPos(position));
                TraceUtil.traceClickEvent(trace);
            }
        });
    }

    private void loadGroMoreAd(int position, int width) {
        // Same stale-load guard as loadJgAd: onRenderSuccess ignores results once a newer bind has
        // replaced trace.
        final TraceData loadTrace = trace;
        adData.getGroMoreExpressAd(position,
                contentGroup.getContext(), width, new GroMoreAdCallback() {
                    @Override
                    public void onRenderSuccess(float width, float height, @NonNull GMNativeAd view) {
                        if (view == null || trace != loadTrace) {
                            return;
                        }
                        // Only the latest rendered express view is kept, and it is cached so the
                        // next bind of this position goes through showAdView on groMoreAdView.
                        groMoreAdView.removeAllViews();
                        groMoreAdView.addView(view.getExpressView());
                        groMoreContent.setVisibility(View.VISIBLE);
                        adData.putView(position, view.getExpressView());
                        // Exposure is traced once the view is rendered, with the trace of the bind
                        // that loaded it.
                        TraceUtil.traceExposureEvent(trace);
                    }
                    @Override
                    public void onAdLoaded(@NonNull GMNativeAd view) {

                    }

                    @Override
                    public void onAdLoadedFail() {

                    }

                    @Override
                    public void onAdClick() {
                        TraceUtil.traceClickEvent(trace);
                    }

                    @Override
                    public void onAdShow() {

                    }

                    @Override
                    public void onSelected(int index, @Nullable String reason) {
                        // Dislike handling matches onAdClose in loadJgAd: the third position is
                        // shifted by 4, the entry is removed and the row given by getRemoveAdPos
                        // is removed before the click event is sent.
                        trace.setPositionThi(adData.getTrackerId(position) + 4);
                        adData.removeFormPosition(position);
                        notifyListener.notifyItemRemoved(adData.getRemoveAdPos(position));
                        TraceUtil.traceClickEvent(trace);
                    }
                });
    }
    private void loadExpressAd(int position, int width) {
        adData.getExpressAd(position,
                contentGroup.getContext(), width, new ExpressAdCallbacks.LoadCallback() {
                    @Override
                    public void onNativeExpressAdLoad(TTNativeExpressAd ttNativeExpressAd) {
                        if (ttNativeExpressAd == null) {
                            return;
                        }
                        ttNativeExpressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                            @Override
                            public void onAdClicked(View view, int type) {
                                TraceUtil.traceClickEvent(trace);
                            }

                            @Override
                            public void onAdShow(View view, int type) {

                            }

                            @Override
                            public void onRenderSuccess(View view, float width, float height) {
                                contentGroup.removeAllViews();
                                contentGroup.addView(view);
                                contentGroup.setVisibility(View.VISIBLE);
                                adData.putView(position, view);
                            }

                            @Override
                            public void onRenderFail(View view, String message, int code) {

                            }
                        });
                        //调用render开始渲染广告
                        ttNativeExpressAd.render();
                        StatisticsUtil.statisticPangolinEventActionP(trackPosition,
                                adData.getTrackerId(position), Long.parseLong(adData.getAdCodeId(position)));
                        ttNativeExpressAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                            @Override
                            public void onSelected(int index, String reason, boolean enforce) {
                                trace.setPositionThi(adData.getTrackerId(position) + 4);
                                adData.removeFormPosition(position);
                                notifyListener.notifyItemRemoved(adData.getRemoveAdPos(position));
                                TraceUtil.traceClickEvent(trace);
                            }

                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onShow() {

                            }
                        });
                    }

                    @Override
                    public void onYlhNativeExpressAdLoad(NativeExpressADView nativeExpressAdView) {
                        if (nativeExpressAdView == null) {
                            return;
                        }
                        nativeExpressAdView.render();
                        TraceUtil.traceExposureEvent(trace);
                    }

                    @Override
                    public void onError(int i, String message) {
                    }
                }, new ExpressAdCallbacks.InteractionCallback() {
                    @Override
                    public void onADClicked() {
                        TraceUtil.traceClickEvent(trace);
                    }

                    @Override
                    public void onADClosed() {
                        trace.setPositionThi(adData.getTrackerId(position) + 4);
                        adData.removeFormPosition(position);
                        notifyListener.notifyItemRemoved(adData.getRemoveAdPos(position));
                        TraceUtil.traceClickEvent(trace);
                    }

                    @Override
                    public void onRenderSuccess(NativeExpressADView nativeExpressAdView) {
                        contentGroup.removeAllViews();
                        contentGroup.addView(nativeExpressAdView);
                        contentGroup.setVisibility(View.VISIBLE);
                        adData.putView(position, nativeExpressAdView);
                    }
                });
    }
}
