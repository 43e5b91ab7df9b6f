/*
 * Shows a company's ratings, one row per EvalBean. When showFooter is set, one extra footer row
 * after them routes to the full rating list with companyId. The view type is chosen by position:
 * indexes below the data size are ratings, and the one after them is the footer.
 */
package com.obdatix.customer.jobs.job.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.entity.EvalBean;
import com.obdatix.customer.jobs.job.util.DateUtil;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Ratings of a company, one row each; with a company id, a footer that opens all its ratings.
 */
public class EvalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;

    /**
     * Null when the no-argument constructor is used; the footer then routes with a null companyId.
     */
    private final String companyId;
    private List<EvalBean> data = new ArrayList<>();
    private boolean showFooter;

    public EvalAdapter() {
        this(null);
    }

    public EvalAdapter(String companyId) {
        this.companyId = companyId;
    }

    /** Shows this list itself: later changes to it show on notifyDataSetChanged. */
    public void setDataSet(List<EvalBean> data) {
        // Does not notify. The list must not be null, because getItemCount reads its size.
        this.data = data;
    }

    public void updateDataSet(List<EvalBean> data) {
        // Null becomes an empty list; the given list is otherwise kept as is.
        this.data = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // For example, 3 ratings with the footer on give 4 items, and position 3 is the footer.
        return data.size() + (showFooter ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position < data.size() ? TYPE_ITEM : TYPE_FOOTER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_ITEM ? R.layout.item_eval : R.layout.item_eval_footer;
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        View view = holder.itemView;
        if (getItemViewType(position) == TYPE_FOOTER) {
            // The listener is set on every bind and reads companyId when tapped.
            view.setOnClickListener(v -> RouteBuilder.newInstance("/jobs/eval_list")
                    .withString("companyId", companyId)
                    .navigation(v.getContext()));
            return;
        }
        // createTime is read as epoch milliseconds by the Date constructor and then formatted by
        // DateUtil.dateToStr.
        EvalBean bean = data.get(position);
        ((TextView) view.findViewById(R.id.eval_name)).setText(bean.getUserName());
        ((RatingBar) view.findViewById(R.id.eval_star)).setRating(bean.getScore());
        ((TextView) view.findViewById(R.id.eval_content)).setText(bean.getContent());
        ((TextView) view.findViewById(R.id.eval_time)).setText(DateUtil.dateToStr(new Date(bean.getCreateTime())));
    }
}
