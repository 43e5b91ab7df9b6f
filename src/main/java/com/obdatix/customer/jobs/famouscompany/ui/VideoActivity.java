/*
 * Full-screen player that streams the video URL passed in its intent, starting playback as soon as
 * the activity is created. The back key is swallowed, so the only way out is the close button,
 * which logs a click event and then finishes the activity.
 */
package com.obdatix.customer.jobs.famouscompany.ui;

import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.customer.jobs.R;
import com.qtshe.mobile.tracker.event.click.ClickTrackAgent;

/**
 * Opened by ARouter through this path; callers supply the extras keyed below.
 */
@Route(path = "/jobs/famous_company_video")
public class VideoActivity extends AppCompatActivity {

    public static final String EXTRA_VIDEO_URL   = "video_url";
    public static final String EXTRA_VIDEO_TITLE = "video_title";
    public static final String EXTRA_VIDEO_IMAGE = "video_image";

    private ImageView closeButton;
    private String    videoUrl;
    private String    videoTitle;
    private String    videoImage;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        closeButton = (ImageView) findViewById(R.id.iv_close);
        // Runs after setContentView and the close-button lookup, because initData attaches its
        // listener to closeButton.
        initData();
    }

    private void initData() {
        videoUrl = getIntent().getStringExtra(EXTRA_VIDEO_URL);
        videoTitle = getIntent().getStringExtra(EXTRA_VIDEO_TITLE);
        videoImage = getIntent().getStringExtra(EXTRA_VIDEO_IMAGE);
        VideoView videoView = (VideoView) findViewById(R.id.video_view);
        videoView.setVideoURI(Uri.parse(videoUrl));
        videoView.start();
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is reported to the tracker before finish() so the tap is logged even
                // though the activity is closing.
                ClickTrackAgent.onClick(v);
                finish();
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // 屏蔽返回键，只能通过关闭按钮退出
    }
}
