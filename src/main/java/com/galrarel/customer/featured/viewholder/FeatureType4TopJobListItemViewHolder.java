package com.galrarel.customer.featured.viewholder;

import android.content.Context;
import android.view.ViewGroup;

import com.obdatix.common.entity.WorkEntity;

import lib.app.common.holder.callback.HolderCallback;

/**
 * One pinned job of the type-4 featured list: the type-3 item, whose apply button goes to a
 * callback of the type-4 kind.
 */
public class FeatureType4TopJobListItemViewHolder extends FeatureType3TopJobListItemViewHolder {

    public interface FeatureType4TopJobListItemViewHolderCallBack extends HolderCallback {
        void applyClick(WorkEntity workEntity, int position);
    }

    public FeatureType4TopJobListItemViewHolder(Context context, ViewGroup parent) {
        super(context, parent);
    }

    @Override
    protected void applyClick(WorkEntity data, int position) {
        if (getHolderCallback() instanceof FeatureType4TopJobListItemViewHolderCallBack) {
            ((FeatureType4TopJobListItemViewHolderCallBack) getHolderCallback()).applyClick(data, position);
        }
    }
}
