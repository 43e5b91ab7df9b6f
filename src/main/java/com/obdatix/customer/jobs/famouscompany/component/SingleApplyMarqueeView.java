/*
 * Marquee view on BaseMarqueeView that shows an avatar and a name for
 * FamousBroadCastEntity.ApplyPerson items. updateItemViews fills the base class's currentView and
 * nextView from dataList, at currentIndex and at the index after it, and wraps at the end.
 */
package com.obdatix.customer.jobs.famouscompany.component;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdatix.common.component.BaseMarqueeView;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.famouscompany.entity.FamousBroadCastEntity;
import com.qtshe.qimageloader.ImageLoaderHolder;

import java.util.ArrayList;
import java.util.List;

public class SingleApplyMarqueeView extends BaseMarqueeView {
    public SingleApplyMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.apply_marquee_view;
    }

    @Override
    protected void updateItemViews() {
        try {
            List<FamousBroadCastEntity.ApplyPerson> tempList = new ArrayList<>();
            tempList.addAll(dataList);
            ImageView imageView = currentView.findViewById(R.id.iv_avatar);
            // Indexes wrap with modulo dataList.size(): with 3 items and currentIndex 2,
            // currentView shows item 2 and nextView shows item 0.
            String logo = tempList.get(currentIndex % dataList.size()).getLogo();
            ImageLoaderHolder.getLoader().displayCircleImage(imageView, logo);
            TextView tvName = currentView.findViewById(R.id.tv_desc);
            tvName.setText(tempList.get(currentIndex % dataList.size()).getName());


            ImageView imageView1 = nextView.findViewById(R.id.iv_avatar);
            String logo1 = tempList.get((currentIndex + 1) % dataList.size()).getLogo();
            ImageLoaderHolder.getLoader().displayCircleImage(imageView1, logo1);
            TextView tvName1 = nextView.findViewById(R.id.tv_desc);
            tvName1.setText(tempList.get((currentIndex + 1) % dataList.size()).getName());
            nextView.setVisibility(GONE);

        } catch (Exception e) {
            // Any failure here, such as an element that is not an ApplyPerson or an empty dataList
            // (a modulo by zero), is only logged, and the views keep their earlier content.
            Log.e(getClass().getSimpleName(), "请确定强转类型是否正确");
        }
    }

    @Override
    protected void resetViews() {

    }

    private OnItemClickListener itemClickListener;


    /**
     * Replaces any previous listener; this class only stores it and does not call it.
     */
    public void setItemClick(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, long position);
    }

}
