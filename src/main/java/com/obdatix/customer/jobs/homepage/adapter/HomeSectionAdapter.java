/*
 * A vlayout section that draws everything in one RecyclerView row. A title, then tiles built fresh
 * on each bind in horizontal rows of columns width, padded so the last row keeps equal widths.
 * Subclasses change what is drawn by overriding the count, text, image, entity and click hooks, or
 * swap data through setItems and setSection and then notify. An optional main-thread ticker lets
 * subclasses rotate content until stopTicker.
 */
package com.obdatix.customer.jobs.homepage.adapter;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.entity.ViewAndDataEntity;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.util.EventStatisticsUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.homepage.bean.HomeTitleItemBean;
import com.obdatix.customer.jobs.homepage.bean.StatisticsBean;
import com.obdatix.lib.qtsrouterapi.route.util.JumpUtil;
import com.qtshe.qimageloader.ImageLoaderHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One section of a home tab: an optional title over its entries in rows of {@code columns}. A tap
 * on an entry records the click and opens the entry's jump (a job opens its detail, a company its
 * screen). Shown entries are put in the tab's exposure map under "positionSec_index", the view
 * tagged with that key. The home tabs' section adapters are this with their own data.
 */
public class HomeSectionAdapter extends DelegateAdapter.Adapter<HomeSectionAdapter.Holder> {

    protected String title;
    /**
     * Always a private copy, never null, so the base hooks can index it without null checks.
     */
    protected List<JumpEntity> items = new ArrayList<>();
    protected final int columns;
    protected TrackPositionIdEntity positionIdEntity;
    /**
     * The exposure map. It is filled during bind only when both this map and positionIdEntity are
     * set.
     */
    protected Map<String, ViewAndDataEntity> computerMap;
    protected Handler reComputeHandler;
    protected StatisticsBean statistics;

    /**
     * Bound to the main looper, so ticker steps may touch views and notify the adapter.
     */
    private final Handler ticker = new Handler(Looper.getMainLooper());
    /**
     * The current self-reposting runnable, or null when no ticker runs.
     */
    private Runnable tick;

    public HomeSectionAdapter(String title, List<JumpEntity> items, int columns, TrackPositionIdEntity positionIdEntity) {
        this.title = title;
        // Clamped to at least 1 so the modulo steps in onBindViewHolder never divide by zero.
        this.columns = Math.max(1, columns);
        this.positionIdEntity = positionIdEntity;
        setItems(items);
    }

    protected void setItems(List<JumpEntity> items) {
        // Copying means later changes to the caller's list do not reach this section until the
        // next setItems.
        this.items = items == null ? new ArrayList<>() : new ArrayList<>(items);
    }

    protected void setSection(HomeTitleItemBean bean) {
        // A null bean clears both title and entries, which drops the section to zero rows.
        title = bean == null ? null : bean.getTitle();
        setItems(bean == null ? null : bean.getResources());
        notifyDataSetChanged();
    }

    public void setComputerMap(Map<String, ViewAndDataEntity> computerMap) {
        this.computerMap = computerMap;
    }

    public void setReComputeHanlder(Handler handler) {
        this.reComputeHandler = handler;
    }

    public void setPositionIdEntity(TrackPositionIdEntity positionIdEntity) {
        this.positionIdEntity = positionIdEntity;
    }

    public void setStatistics(StatisticsBean statistics) {
        this.statistics = statistics;
    }

    /** The entries shown, in order. */
    public List<JumpEntity> getItems() {
        return items;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Subclasses override this to cap or reshape how many tiles are drawn. The base draws every
     * entry.
     */
    protected int count() {
        return items.size();
    }

    protected String text(int index) {
        return items.get(index).qtsRemark;
    }

    protected String image(int index) {
        return items.get(index).image;
    }

    protected JumpEntity entity(int index) {
        return items.get(index);
    }

    /**
     * The click is recorded 1-based when tracking is set. The jump is skipped when the entity hook
     * returns null.
     */
    protected void onItemClick(View view, int index) {
        JumpEntity entity = entity(index);
        if (positionIdEntity != null) {
            EventStatisticsUtil.statisticNewEventActionC(positionIdEntity, index + 1, entity);
        }
        if (entity != null) {
            JumpUtil.jump(view.getContext(), entity);
        }
    }

    /** Runs the step every {@code periodMs} on the main thread until stopTicker. */
    protected void startTicker(long periodMs, Runnable step) {
        // Stopping first keeps at most one repost chain alive, so a second start does not double
        // the rate.
        stopTicker();
        tick = new Runnable() {
            @Override
            public void run() {
                step.run();
                // Reposting after the step keeps the chain going until removeCallbacks drops the
                // pending post.
                ticker.postDelayed(this, periodMs);
            }
        };
        // The first step runs one period after start, not at once.
        ticker.postDelayed(tick, periodMs);
    }

    protected void stopTicker() {
        if (tick != null) {
            ticker.removeCallbacks(tick);
            tick = null;
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public int getItemCount() {
        // With no tiles and no title the section takes no space. Otherwise one row holds all of
        // it.
        return count() == 0 && TextUtils.isEmpty(title) ? 0 : 1;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_section, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.title.setText(title);
        holder.title.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        // Rebinds reuse the holder, so old tiles are removed before new ones are built.
        holder.rows.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(holder.itemView.getContext());
        LinearLayout row = null;
        int count = count();
        for (int i = 0; i < count; i++) {
            // A new horizontal row starts at each multiple of columns. With 2 columns, tiles 0 and
            // 2 open rows.
            if (i % columns == 0) {
                row = new LinearLayout(holder.itemView.getContext());
                row.setOrientation(LinearLayout.HORIZONTAL);
                holder.rows.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            View tile = inflater.inflate(R.layout.home_section_item, row, false);
            ((TextView) tile.findViewById(R.id.tv_home_section_text)).setText(text(i));
            ImageView imageView = tile.findViewById(R.id.iv_home_section_image);
            String image = image(i);
            imageView.setVisibility(TextUtils.isEmpty(image) ? View.GONE : View.VISIBLE);
            if (!TextUtils.isEmpty(image)) {
                ImageLoaderHolder.getLoader().displayImage(imageView, Uri.parse(image));
            }
            final int index = i;
            tile.setOnClickListener(v -> onItemClick(v, index));
            if (computerMap != null && positionIdEntity != null) {
                // Example: positionSec 5 and tile 2 give the key "5_2". A rebind replaces the
                // earlier entry under the same key with the new view.
                String key = positionIdEntity.positionSec + "_" + i;
                tile.setTag(key);
                computerMap.put(key, new ViewAndDataEntity(positionIdEntity, i + 1, tile, entity(i)));
            }
            // Width 0 with weight 1 splits each row evenly among its columns.
            row.addView(tile, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        // The last row keeps the column widths of the others.
        if (row != null) {
            // Example: 5 tiles in 2 columns leave 5 % 2 = 1, so one filler is added. 4 tiles start
            // the loop at 2 and add none.
            for (int i = count % columns == 0 ? columns : count % columns; i < columns; i++) {
                row.addView(new View(row.getContext()), new LinearLayout.LayoutParams(0, 1, 1));
            }
        }
        // Asks the tab for an exposure pass (its handlers' code 1000) now that new views are bound.
        if (reComputeHandler != null) {
            reComputeHandler.sendEmptyMessage(1000);
        }
    }

    /**
     * Holds the title and the container that receives the rows built in onBindViewHolder.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final LinearLayout rows;

        Holder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_home_section_title);
            rows = itemView.findViewById(R.id.ll_home_section_items);
        }
    }
}
