/*
 * Turns a district's row list into three kinds of rows chosen by each item's dataType: job rows, a
 * row of jump images and a row of nearby-district names. getItemViewType hands the dataType
 * straight to RecyclerView, onCreateViewHolder picks the job layout for type 0 and the shared row
 * layout otherwise, and onBindViewHolder dispatches on the same value. The tipIdentification and
 * sortType given at construction serve as the tracking position ids of job rows. tipIdentification
 * is also passed along when a nearby district is opened. The exposure map is optional and is read
 * only at bind time.
 */
package com.obdatix.customer.jobs.famouscompany.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.entity.ViewAndDataEntity;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.famouscompany.entity.AreaJobEntity;
import com.obdatix.customer.jobs.famouscompany.entity.DistrictEntity;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;
import com.obdatix.lib.qtsrouterapi.route.util.JumpUtil;
import com.qtshe.qimageloader.ImageLoaderHolder;

import java.util.List;
import java.util.Map;

/**
 * A business district's rows: jobs (open the job detail), a row of jumps, and the nearby districts
 * (open that district). Job rows are registered in the exposure map under their position.
 */
public class JobsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * These values must match AreaJobEntity's dataType, since the view type is taken from it
     * unchanged.
     */
    private static final int TYPE_JOB = 0;
    private static final int TYPE_JUMPS = 1;
    private static final int TYPE_DISTRICTS = 2;

    private final List<AreaJobEntity> jobs;
    private final int tipIdentification;
    private final int sortType;
    /**
     * Null until set; while it is null, job rows are bound without exposure entries.
     */
    private Map<String, ViewAndDataEntity> computerMap;

    public JobsAdapter(List<AreaJobEntity> jobs, int tipIdentification, int sortType) {
        this.jobs = jobs;
        this.tipIdentification = tipIdentification;
        this.sortType = sortType;
    }

    public void setComputerMap(Map<String, ViewAndDataEntity> computerMap) {
        this.computerMap = computerMap;
    }

    @Override
    public int getItemViewType(int position) {
        return jobs.get(position).getDataType();
    }

    @Override
    public int getItemCount() {
        return jobs.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Jump rows and district rows share one layout, so both binders clear and refill its item
        // box.
        int layout = viewType == TYPE_JOB ? R.layout.famous_item_area_job : R.layout.famous_item_area_row;
        return new RecyclerView.ViewHolder(inflater.inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AreaJobEntity item = jobs.get(position);
        View view = holder.itemView;
        if (item.getDataType() == TYPE_JUMPS) {
            bindJumps(view, item.getJumps());
        } else if (item.getDataType() == TYPE_DISTRICTS) {
            bindDistricts(view, item.getNearbyList());
        } else {
            bindJob(view, item, position);
        }
    }

    private void bindJob(View view, final AreaJobEntity job, int position) {
        ((TextView) view.findViewById(R.id.tv_job_title)).setText(job.getTitle());
        ((TextView) view.findViewById(R.id.tv_job_salary)).setText(job.getSalary());
        ((TextView) view.findViewById(R.id.tv_job_company)).setText(job.getCompanyName());
        ((TextView) view.findViewById(R.id.tv_job_distance)).setText(job.getDistance());
        view.setOnClickListener(v -> RouteBuilder.newInstance("/jobs/workdetail")
                .withLong("partJobId", job.getPartJobId()).navigation(v.getContext()));
        // Each job row stores its position as both map key and view tag, with rank position + 1
        // and the constructor's ids as position ids; at position 4 the key is "4" and the rank is
        // 5. A later bind of the same position replaces the entry.
        if (computerMap != null) {
            String key = String.valueOf(position);
            JumpEntity track = new JumpEntity();
            track.businessId = job.getPartJobId();
            view.setTag(key);
            computerMap.put(key, new ViewAndDataEntity(new TrackPositionIdEntity(tipIdentification, sortType),
                    position + 1, view, track));
        }
    }

    private void bindJumps(View view, List<JumpEntity> jumps) {
        ((TextView) view.findViewById(R.id.tv_row_title)).setText("推荐");
        LinearLayout box = view.findViewById(R.id.ll_row_items);
        // Recycled row views still hold the previous bind's children, so they are removed before
        // refilling; a null list leaves the row with its title and no items.
        box.removeAllViews();
        if (jumps == null) {
            return;
        }
        for (final JumpEntity jump : jumps) {
            ImageView image = new ImageView(view.getContext());
            // Width 0 with weight 1 gives every jump an equal share of the row: three jumps take a
            // third each.
            box.addView(image, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            ImageLoaderHolder.getLoader().displayImage(image, jump.image);
            image.setOnClickListener(v -> JumpUtil.jump(v.getContext(), jump));
        }
    }

    private void bindDistricts(View view, List<DistrictEntity> districts) {
        ((TextView) view.findViewById(R.id.tv_row_title)).setText("附近商圈");
        LinearLayout box = view.findViewById(R.id.ll_row_items);
        box.removeAllViews();
        if (districts == null) {
            return;
        }
        for (final DistrictEntity district : districts) {
            TextView name = new TextView(view.getContext());
            name.setText(district.getName());
            box.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            // Opens the chosen district with its id and name, and passes this screen's
            // tipIdentification along unchanged.
            name.setOnClickListener(v -> RouteBuilder.newInstance("/jobs/famous_business_district")
                    .withInt("companyAreaId", district.getCompanyAreaId())
                    .withInt("tipIdentification", tipIdentification)
                    .withString("locationName", district.getName())
                    .navigation(v.getContext()));
        }
    }
}
