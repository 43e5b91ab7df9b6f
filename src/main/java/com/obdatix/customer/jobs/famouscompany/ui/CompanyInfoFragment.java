/*
 * Shows a single image whose url comes from the fragment arguments. Tapping it opens a full-screen
 * preview of that one image, with saving enabled.
 */
package com.obdatix.customer.jobs.famouscompany.ui;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obdatix.customer.jobs.R;
import com.obdatix.mobile.qtsui.image.preview.ImagePreview;
import com.qtshe.mobile.tracker.event.click.ClickTrackAgent;
import com.qtshe.qimageloader.ImageLoaderHolder;

import java.util.ArrayList;
import java.util.List;

public class CompanyInfoFragment extends Fragment {
    public static final String URL_ARG = "url";
    public static final String IS_VIDEO_ARG = "isvideo";
    private ImageView imageView;
    private String url;
    private boolean isVideo;

    /**
     * Values go into the arguments Bundle rather than fields, so they are still there when the
     * system recreates the fragment.
     */
    public static CompanyInfoFragment getInstance(String url, boolean isVideo) {
        CompanyInfoFragment companyInfoFragment = new CompanyInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putString(URL_ARG, url);
        bundle.putBoolean(IS_VIDEO_ARG, isVideo);
        companyInfoFragment.setArguments(bundle);
        return companyInfoFragment;
    }

    /**
     * A public no-argument constructor is needed for the framework to recreate the fragment.
     */
    public CompanyInfoFragment() {
        isVideo = false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // No parent is passed, so the inflated root's layout params are not resolved against the
        // container.
        View view = inflater.inflate(R.layout.fragment_company_info, null);
        imageView = view.findViewById(R.id.iv_company_bg);
        initData();
        return view;
    }

    private void initData() {

        // Assumes the fragment was made through getInstance; without arguments getArguments
        // returns null.
        url = getArguments().getString(URL_ARG);
        isVideo = getArguments().getBoolean(IS_VIDEO_ARG, false);
        ImageLoaderHolder.getLoader().displayImage(imageView, url);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickTrackAgent.onClick(view);
                // The preview gets a one-item list, so index 0 is the only valid start position.
                List<String> list = new ArrayList<>();
                list.add(url);
                ImagePreview.with(getActivity())
                        .isShowSave(true)
                        .images(list)
                        .index(0)
                        .show(imageView);

            }
        });
    }


}
