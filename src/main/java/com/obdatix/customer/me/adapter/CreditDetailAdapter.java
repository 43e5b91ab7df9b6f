/*
 * Keeps its own copy of the records, replaced as a whole by updateDataSet, and binds each record
 * to a row showing its title, creation time and a signed score colored by its sign.
 */
package com.obdatix.customer.me.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.obdatix.customer.me.R;
import com.obdatix.customer.me.entity.CreditListResp;

import java.util.ArrayList;
import java.util.List;

/**
 * Credit score change records: what happened, when, and the change (green gained, red lost).
 */
public class CreditDetailAdapter extends RecyclerView.Adapter<CreditDetailAdapter.Holder> {

    private final List<CreditListResp> records = new ArrayList<>();

    /**
     * Copies the list's elements, so later changes to the caller's list do not reach the adapter
     * until the next update; every row is then redrawn.
     */
    public void updateDataSet(List<CreditListResp> list) {
        records.clear();
        records.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.me_credit_detail_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        CreditListResp record = records.get(position);
        holder.title.setText(record.title);
        holder.time.setText(record.createTime);
        // Positive scores get an explicit plus sign: 5 shows "+5", -3 shows "-3", and 0 shows "0".
        holder.score.setText(record.score > 0 ? "+" + record.score : String.valueOf(record.score));
        // Zero counts as gained and is drawn green; only negative scores are red.
        holder.score.setTextColor(ContextCompat.getColor(holder.itemView.getContext(),
                record.score >= 0 ? R.color.green_v44 : R.color.c_fa5555));
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    /**
     * Looks up the three text views once per inflated row.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView time;
        final TextView score;

        Holder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tvRecordTitle);
            time = itemView.findViewById(R.id.tvRecordTime);
            score = itemView.findViewById(R.id.tvRecordScore);
        }
    }
}
