/*
 * Renders one banner page by loading a JumpEntity's image into a single ImageView, with a
 * placeholder shown while loading or when there is no image.
 */
package com.obdatix.customer.jobs.job.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.view.convenientbanner.holder.Holder;
import com.obdatix.customer.jobs.R;

import lib.media.image.loader.ImageLoader;

public class FpBannerItemHolder extends Holder<JumpEntity> {
    public ImageView imageView;

    public FpBannerItemHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initView(View view) {
        // updateUI uses imageView, which is only set here.
        imageView = (ImageView) view.findViewById(R.id.ivBannerItem);
    }

    @Override
    public void updateUI(JumpEntity jumpEntity) {
        // A null entry or an empty image shows the placeholder, so a recycled page does not keep
        // its earlier image.
        if (jumpEntity == null || TextUtils.isEmpty(jumpEntity.image)) {
            ImageLoader.with(imageView).clear(imageView);
            imageView.setImageResource(R.drawable.qts_image_placeholder);
            return;
        }
        // The image is requested at the view's current width and height, which are both 0 if the
        // view has not been laid out yet.
        ImageLoader.with(imageView).load(jumpEntity.image)
                .override(imageView.getWidth(), imageView.getHeight())
                .placeholder(R.drawable.qts_image_placeholder)
                .into(imageView);
    }
}
