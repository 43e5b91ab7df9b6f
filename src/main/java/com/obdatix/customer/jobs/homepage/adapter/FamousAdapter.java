/*
 * Shows a famous business area as a titled, one-column section of up to three job lines. When the
 * area has more than one job, a timer rotates which job comes first. The base class's ticker moves
 * the start offset and rebinds. stopMarquee removes the pending post, and until it is called the
 * ticker keeps reposting itself on the main thread.
 */
package com.obdatix.customer.jobs.homepage.adapter;

import android.view.View;

import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.customer.jobs.homepage.bean.HomeFamousEntity;
import com.obdatix.customer.jobs.homepage.bean.HomeJobListEntity;
import com.obdatix.customer.jobs.homepage.bean.StatisticsMapBean;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;

/**
 * The famous companies' area: its name and posts, and its jobs, the first of them turning every
 * 3 s (the marquee) until stopMarquee. A tap opens the area's companies.
 */
public class FamousAdapter extends HomeSectionAdapter {

    private final HomeFamousEntity famous;
    /**
     * The offset into the job list of the job drawn in the first line. It starts at 0.
     */
    private int first;

    public FamousAdapter(HomeFamousEntity famous, StatisticsMapBean areaStatistics, StatisticsMapBean jobStatistics, TrackPositionIdEntity track) {
        super(famous.getPlaceName() + " · " + famous.getSurroundingPosts() + "个岗位", null, 1, track);
        this.famous = famous;
        // With zero or one job there is nothing to rotate, so no ticker is started.
        if (famous.getJobHomeList().size() > 1) {
            startTicker(3000, () -> {
                // Example: with 4 jobs, first goes 0, 1, 2, 3, 0, and so on.
                first = (first + 1) % famous.getJobHomeList().size();
                notifyDataSetChanged();
            });
        }
    }

    @Override
    protected int count() {
        // At most three lines. Fewer jobs give fewer lines, and no jobs give none.
        return Math.min(3, famous.getJobHomeList().size());
    }

    @Override
    protected String text(int index) {
        HomeJobListEntity job = famous.getJobHomeList().get((first + index) % famous.getJobHomeList().size());
        // A null settlement method adds an empty string rather than the text "null".
        return job.getTitle() + "  " + (job.getSettlementMethod() == null ? "" : job.getSettlementMethod());
    }

    @Override
    protected String image(int index) {
        return null;
    }

    @Override
    protected com.obdatix.common.route.entity.JumpEntity entity(int index) {
        return null;
    }

    /**
     * Every line opens the same area screen whatever its index, so there is no per-job jump and no
     * click record.
     */
    @Override
    protected void onItemClick(View view, int index) {
        RouteBuilder.newInstance("/jobs/famous_business_district")
                .withInt("companyAreaId", famous.getCompanyAreaId())
                .withInt("tipIdentification", famous.getTipIdentification())
                .withString("locationName", famous.getPlaceName())
                .navigation(view.getContext());
    }

    public void stopMarquee() {
        stopTicker();
    }
}
