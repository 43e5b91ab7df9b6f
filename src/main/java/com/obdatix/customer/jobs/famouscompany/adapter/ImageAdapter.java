/*
 * Binds a mixed list of video and image tiles into one layout whose player icon appears only for
 * videos. A video tile loads its cover from getStatus and, on tap, starts VideoActivity with the
 * url, getType as the title and the cover. An image tile loads its url and, on tap, previews every
 * non-video image starting at the tapped one. The preview casts the stored context to an Activity,
 * so the adapter must be built with one.
 */
package com.obdatix.customer.jobs.famouscompany.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.famouscompany.entity.ImageEntity;
import com.obdatix.customer.jobs.famouscompany.ui.VideoActivity;
import com.obdatix.mobile.qtsui.image.preview.ImagePreview;
import com.qtshe.qimageloader.ImageLoaderHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A company's gallery: the video tile (its cover; a tap opens the video) and the images (a tap
 * previews the images from the one tapped).
 */
public class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<ImageEntity> images;

    public ImageAdapter(Context context, List<ImageEntity> images) {
        this.context = context;
        this.images = images;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.famous_item_image, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final ImageEntity image = images.get(position);
        ImageView imageView = holder.itemView.findViewById(R.id.iv_image);
        // Set on every bind because recycled tiles switch between video and image.
        holder.itemView.findViewById(R.id.iv_player).setVisibility(image.isVideo() ? View.VISIBLE : View.GONE);
        if (image.isVideo()) {
            ImageLoaderHolder.getLoader().displayImage(imageView, image.getStatus());
            imageView.setOnClickListener(v -> context.startActivity(new android.content.Intent(context, VideoActivity.class)
                    .putExtra(VideoActivity.EXTRA_VIDEO_URL, image.getUrl())
                    .putExtra(VideoActivity.EXTRA_VIDEO_TITLE, image.getType())
                    .putExtra(VideoActivity.EXTRA_VIDEO_IMAGE, image.getStatus())));
        } else {
            ImageLoaderHolder.getLoader().displayImage(imageView, image.getUrl());
            imageView.setOnClickListener(v -> {
                // Rebuilds the url list at tap time from the current images and skips videos, so
                // the preview index counts only images: for [video, A, B], a tap on B gives urls
                // [A, B] and index 1.
                List<String> urls = new ArrayList<>();
                int index = 0;
                for (ImageEntity item : images) {
                    if (!item.isVideo()) {
                        // Compares by identity, so the tapped entry is found even if two images
                        // share a url.
                        if (item == image) {
                            index = urls.size();
                        }
                        urls.add(item.getUrl());
                    }
                }
                ImagePreview.with((android.app.Activity) context).isShowSave(true).images(urls).index(index).show(v);
            });
        }
    }

    @Override
    public int getItemCount() {
        return images.size();
    }
}
