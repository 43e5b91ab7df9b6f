/*
 * Binds a list of JumpEntity banners into the pages of a vlayout RecyclablePagerAdapter, reusing
 * HomeImageViewHolder instances from a shared RecycledViewPool. Each bound page loads its entity's
 * image and gets a click listener carrying the position and entity. onItemClick logs two
 * statistics events and then routes to the entity's target through JumpUtil.
 */
package com.obdatix.customer.jobs.homepage.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.android.vlayout.RecyclablePagerAdapter;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.util.EventStatisticsUtil;
import com.obdatix.common.util.StringUtil;
import com.obdatix.common.util.entity.StatisticsUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.homepage.viewholder.HomeImageViewHolder;
import com.obdatix.lib.qtsrouterapi.route.util.JumpUtil;
import com.qtshe.qimageloader.ImageLoaderHolder;

import java.util.List;
import java.util.Locale;

public class VPagerAdapter extends RecyclablePagerAdapter<HomeImageViewHolder> {
    private Context context;
    private List<JumpEntity> entities;
    private TrackPositionIdEntity trackPositionId;

    public VPagerAdapter(Context context, HomeImageAdapter adapter, List<JumpEntity> entities, RecyclerView.RecycledViewPool viewPool,
                         TrackPositionIdEntity trackPositionId) {
        super(adapter, viewPool);
        this.context = context;
        this.entities = entities;
        this.trackPositionId = trackPositionId;

    }

    @Override
    public void onBindViewHolder(HomeImageViewHolder holder, int i) {
        // -1 is MATCH_PARENT, so each page fills the pager in both directions.
        holder.itemView.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        ImageView imageView = holder.itemView.findViewById(R.id.iv_home_image);
        JumpEntity jumpEntity = entities.get(i);
        // A null entity or an empty image skips binding, so a reused holder keeps the image or
        // listener it last had.
        if (jumpEntity != null) {
            String image = jumpEntity.image;
            if (!StringUtil.isEmpty(image))
                ImageLoaderHolder.getLoader().displayImage(imageView, image, R.drawable.place_holder);
            imageView.setOnClickListener(new ItemClickListener(this,i,jumpEntity));
        }
    }

    final void onItemClick(int i, JumpEntity jumpEntity, View view) {
        // Resource position ids are "C000" plus the 1-based position padded to four digits, so i =
        // 2 gives "C0000003".
        String resourcePosId = "C000" + String.format(Locale.getDefault(), "%04d", i + 1);//加上(Locale.getDefault())可以去掉format函数的警告
        StatisticsUtil.simpleStatisticsResourceIdAction(context, resourcePosId, jumpEntity.resourceId);
        // The tracking index wraps the ends: with 5 entities size is 4, so i = 0 reports 3, i = 4
        // reports 1 and the others report unchanged. The resource id above still uses the raw i.
        int size = entities.size() - 1;
        if (i == 0) {
            i = size - 1;
        } else if (i == size) {
            i = 1;
        }
        EventStatisticsUtil.statisticNewEventActionC(trackPositionId, i, jumpEntity);
        JumpUtil.jump(view.getContext(), jumpEntity);
    }


    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getCount() {
        return entities == null ? 0 : entities.size();
    }

}
