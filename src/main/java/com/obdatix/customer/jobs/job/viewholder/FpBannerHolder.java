/*
 * Shows a list of JumpEntity items as an auto-turning banner inside a list row and records click
 * and exposure trace events for them. onBindViewHolder sets up the ConvenientBanner once, then
 * gives it each new list as pages built by FpBannerItemHolder. A page change calls exposureEvent,
 * and a page click navigates and then calls traceBannerClick. Both trace paths fill the one shared
 * trace object before sending it.
 */
package com.obdatix.customer.jobs.job.viewholder;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.obdatix.common.commonadapter.dataEngine.DataEngineCallbackHolder;
import com.obdatix.common.dataengine.bean.TraceData;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.view.convenientbanner.ConvenientBanner;
import com.obdatix.common.view.convenientbanner.holder.Holder;
import com.obdatix.customer.jobs.R;

import com.qtshe.mobile.config.AppConfig;
import lib.app.common.holder.callback.HolderCallback;
import app.base.common.trace.event.TraceUtil;
import com.obdatix.common.util.LoginUtil;
import lib.core.common.util.ListUtil;
import base.common.util.NotNullUtil;
import lib.app.common.util.ScreenUtil;
import lib.app.common.widget.banner.holder.BannerHolderCreator;
import lib.app.common.widget.banner.listener.OnBannerItemClickListener;
import lib.app.common.widget.banner.listener.OnBannerPageChangeListener;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;
import com.obdatix.lib.qtsrouterapi.route.util.JumpUtil;

import java.util.List;

import shared.lang.annotations.NotNull;
import shared.lang.annotations.Nullable;

public class FpBannerHolder extends DataEngineCallbackHolder<List<JumpEntity>> {

    /**
     * Reused for every click and exposure event; each send overwrites its position and jump data
     * first.
     */
    public TraceData trace = new TraceData();
    public ConvenientBanner<JumpEntity>  bannerView;
    public List<JumpEntity> banners;
    /**
     * Used when the entry is not a download jump and the holder callback is not a
     * TrackBannerCallback.
     */
    public TrackPositionIdEntity defaultTrackPosition = new TrackPositionIdEntity(1001L, 1016L);

    public FpBannerHolder(@NotNull Context context, @Nullable ViewGroup parent) {
        super(context, parent, R.layout.home_fp_holder_banner);

    }

    /**
     * Traces a click on page i after range checking the index against banners; the traced order is
     * one-based, so page 0 is sent as 1.
     */
    private  void traceBannerClick(int i) {
        if (ListUtil.isEmpty(banners) || i < 0 || i >= banners.size()) {
            return;
        }

        JumpEntity jumpEntity = banners.get(i);
        // The position is chosen in this order: download jump keys get a fixed pair, then a
        // position supplied by a TrackBannerCallback host, then defaultTrackPosition.
        if (NotNullUtil.isDownLoadJumpKey(jumpEntity.jumpKey)) {
            trace.setTracePositon(new TrackPositionIdEntity(1802L, 1001L), i + 1);
        } else {
            if (getHolderCallback() instanceof TrackBannerCallback) {
                trace.setTracePositon(((TrackBannerCallback) getHolderCallback()).getTrackBanner(), i + 1);
            } else {
                trace.setTracePositon(defaultTrackPosition, i + 1);
            }
        }
        trace.setJumpTrace(jumpEntity);
        TraceUtil.traceClickEvent(trace);
    }

    @Override
    public void attachWindow() {
        super.attachWindow();
        // bannerView stays null until the first bind with a non-empty list, so attaching before
        // that does not start turning.
        if (bannerView == null) {
            return;
        }
        bannerView.startTurning();
    }

    @Override
    public void detachWindow() {
        super.detachWindow();
        if (bannerView == null) {
            return;
        }
        bannerView.stopTurning();
    }

    @Override
    public void callbackExposure() {
        super.callbackExposure();
        exposureEvent();
    }

    public void exposureEvent() {
        if (bannerView == null || ListUtil.isEmpty(banners)) {
            return;
        }

        // Only the page showing now is traced, with the same position rules as traceBannerClick
        // and a one-based index.
        int currentPosition = bannerView.getCurrentItem();
        if (ListUtil.isEmpty(banners) || currentPosition < 0 || currentPosition >= banners.size()) {
            return;
        }

        JumpEntity jumpEntity = banners.get(currentPosition);
        if (NotNullUtil.isDownLoadJumpKey(jumpEntity.jumpKey)) {
            trace.setTracePositon(new TrackPositionIdEntity(1802L, 1001L), currentPosition + 1);
        } else {
            if (getHolderCallback() instanceof TrackBannerCallback) {
                trace.setTracePositon(((TrackBannerCallback) getHolderCallback()).getTrackBanner(), currentPosition + 1);
            } else {
                trace.setTracePositon(defaultTrackPosition, currentPosition + 1);
            }
        }
        trace.setJumpTrace(jumpEntity);
        TraceUtil.traceExposureEvent(trace);
    }

    @Override
    public void onBindViewHolder(@NotNull List<JumpEntity> t, int position) {
        // Binding the same list instance again returns early, so the banner is not given new pages
        // on every rebind; an empty list leaves the previous pages in place.
        if (ListUtil.isEmpty(t) || t == banners) {
            return;
        }

        // Layout style 3 adds an 8 dp bottom margin; the cast needs the item to sit directly in a
        // RecyclerView.
        if (AppConfig.layoutStyle.equals("3")) {
            ((RecyclerView.LayoutParams)itemView.getLayoutParams()).bottomMargin = ScreenUtil.dp2px(itemView.getContext(), 8);
        }

        // The banner view, its indicator drawables and the page listener are set up once, on the
        // first bind that reaches here.
        if (bannerView == null) {
            bannerView = getView(R.id.bannerHolder);
            bannerView.setBannerNestScrollEnable(false);
            int[] indicatorRes = {R.drawable.bg_banner_unselect_indicator, R.drawable.bg_banner_select_indicator};
            bannerView.setPageIndicator(indicatorRes);
            bannerView.setOnPageChangeListener(new OnBannerPageChangeListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                }

                @Override
                public void onPageSelected(int index) {
                    exposureEvent();
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                }
            });
        }
        // banners is assigned before setPages so that clicks and exposure events index into the
        // list now shown.
        banners = t;
        bannerView.setPages(new BannerHolderCreator() {
            @Override
            public Holder createHolder(View itemView) {
                return (Holder)new FpBannerItemHolder(itemView);
            }

            @Override
            public int getLayoutId() {
                return R.layout.home_fp_holder_banner_item;
            }
        } ,banners);

        bannerView.setOnItemClickListener(new OnBannerItemClickListener() {
            @Override
            public void onItemClick(int i) {
                if (i >= banners.size()) {
                    return;
                }
                JumpEntity jumpEntity = banners.get(i);

                // A new-person entry while logged out opens the login page with fromNewPeople set
                // instead of the entry's own jump; the click is traced in either case.
                if("USER_NEW_PERSON_PAGE".equals(jumpEntity.jumpKey)&&LoginUtil.isLogout(itemView.getContext())){
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("fromNewPeople",true);
                    RouteBuilder.newInstance("/login/login")
                            .withBundle(bundle)
                            .navigation(itemView.getContext());
                }else {
                    JumpUtil.jump(itemView.getContext(),jumpEntity);
                }
                traceBannerClick(i);
            }
        });

    }

    /**
     * Implemented by the host's holder callback to supply the track position for non-download
     * banner entries.
     */
    public interface TrackBannerCallback extends HolderCallback {
        TrackPositionIdEntity getTrackBanner();
    }
}
