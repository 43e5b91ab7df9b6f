/*
 * A plain RecyclerView adapter over a list of jump entities. Each row inflates one layout, loads
 * the entity's image URL into its image view and routes a tap through JumpUtil. The list is held
 * as passed in, and a null list gives zero rows instead of failing.
 */
package com.obdatix.customer.jobs.homepage.adapter;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.customer.jobs.R;
import com.obdatix.lib.qtsrouterapi.route.util.JumpUtil;
import com.qtshe.qimageloader.ImageLoaderHolder;

import java.util.List;

/**
 * The "每日20元" resources: each shows its picture and opens its jump on a tap.
 */
public class TwentyMoneyAdapter extends RecyclerView.Adapter<TwentyMoneyAdapter.Holder> {
    private final List<JumpEntity> entities;

    public TwentyMoneyAdapter(List<JumpEntity> entities) {
        this.entities = entities;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; passing the parent still
        // lets the layout's own size attributes apply.
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.jobs_twenty_money_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        JumpEntity entity = entities.get(position);
        // A null image URL skips the load rather than parsing null.
        if (entity.image != null) {
            ImageLoaderHolder.getLoader().displayImage(holder.image, Uri.parse(entity.image));
        }
        // The listener is set again on every bind, so a recycled row always jumps to the entity
        // now at its position.
        holder.itemView.setOnClickListener(v -> JumpUtil.jump(v.getContext(), entity));
    }

    @Override
    public int getItemCount() {
        return entities == null ? 0 : entities.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;

        Holder(View itemView) {
            super(itemView);
            // Looked up once per holder, so binding does not search the view tree each time.
            image = itemView.findViewById(R.id.jobs_twenty_image);
        }
    }
}
