/*
 * Supplies one vlayout section that lays the given star companies out in a three-column grid, one
 * cell per company. Each cell shows the logo through the shared image loader, the name, and the
 * job count followed by a fixed suffix. A tap on a cell routes to the company detail page with the
 * company id. The list is kept as given and its size is read on every getItemCount call.
 */
package com.obdatix.customer.jobs.famouscompany.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.famouscompany.entity.CompanyStarEntity;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;
import com.qtshe.qimageloader.ImageLoaderHolder;

import java.util.List;

/**
 * The star companies of the famous-company zone, three a row; a tap opens the company's page.
 */
public class CompanyStarAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference, and the adapter never notifies itself, so a change to this list shows
     * only after the owner calls a notify method.
     */
    private final List<CompanyStarEntity> companies;

    public CompanyStarAdapter(List<CompanyStarEntity> companies) {
        this.companies = companies;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Three spans: seven companies give rows of 3, 3 and 1.
        return new GridLayoutHelper(3);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.famous_item_company_star, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final CompanyStarEntity company = companies.get(position);
        ImageLoaderHolder.getLoader().displayImage((ImageView) holder.itemView.findViewById(R.id.iv_company_logo), company.getLogo());
        ((TextView) holder.itemView.findViewById(R.id.tv_company_name)).setText(company.getName());
        ((TextView) holder.itemView.findViewById(R.id.tv_company_jobs)).setText(company.getJobCount() + "个在招岗位");
        holder.itemView.setOnClickListener(v -> RouteBuilder.newInstance("/jobs/famous_company_detail")
                .withString("companyId", company.getCompanyId()).navigation(v.getContext()));
    }

    @Override
    public int getItemCount() {
        return companies.size();
    }
}
