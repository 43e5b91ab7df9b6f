/*
 * Shows a sheet of share targets and leaves the actual sharing to subclasses, which fill in one
 * method per platform. Arguments are read once in onCreate into protected fields, and the context
 * is kept from onAttach. onCreateView wires each platform button to its abstract handler and hides
 * the copy and QR entries. Sharing through shareLocal passes shareListener, so a reported success
 * shows a toast and closes the sheet. Once shared is true, coming back from another app in
 * onResume also closes the sheet.
 */
package com.obdatix.common.share;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.obdatix.common.R;
import com.obdatix.common.entity.ShareContentClassifys;
import com.obdatix.common.util.ToastUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * The share panel as a sheet over the current screen. The arguments are those of the share
 * screen (/share/home): iconUrl, title, jobContent, targetUrl, shareContentClassifys,
 * miniAppShare, jobId, miniType, sharePicture. Subclasses share to each platform.
 */
public abstract class ShareSheetDialogFragment extends DialogFragment {

    protected Context context;
    protected String imageUrl;
    protected String title;
    protected String description;
    protected String shareUrl;
    protected ShareContentClassifys shareInfo;
    protected String miniPath;
    protected long miniId;
    protected int miniType;
    /** A picture shared as it is, in place of the link card. */
    protected String localImage;
    protected UMImage thumb;
    protected UMWeb webMedia;
    /** Set once another app was opened to share; coming back then closes the sheet. */
    protected boolean shared;

    protected UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // Only a reported success closes the sheet; on error or cancel it stays open so
            // another target can be picked.
            ToastUtil.showShortStr("分享成功");
            // Allows state loss, so a result that arrives after the host saved its state does not
            // throw as dismiss would.
            dismissAllowingStateLoss();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtil.showShortStr("分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtil.showShortStr("分享取消");
        }
    };

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments an empty Bundle is read, so every field takes its default instead of
        // failing.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        imageUrl = args.getString("iconUrl");
        title = args.getString("title");
        description = args.getString("jobContent");
        shareUrl = args.getString("targetUrl");
        shareInfo = (ShareContentClassifys) args.getSerializable("shareContentClassifys");
        miniPath = args.getString("miniAppShare");
        // Absent numbers come back as 0 from getLong and getInt; absent strings and the
        // serializable come back as null.
        miniId = args.getLong("jobId");
        miniType = args.getInt("miniType");
        localImage = args.getString("sharePicture");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.activity_share2, container, false);
        // The close area dismisses without sharing, and each platform button calls its subclass
        // method with the tapped view.
        root.findViewById(R.id.fl_close_area).setOnClickListener(v -> dismiss());
        root.findViewById(R.id.lay_we_chat).setOnClickListener(this::shareWX);
        root.findViewById(R.id.lay_time_line).setOnClickListener(this::sharePYQ);
        root.findViewById(R.id.lay_qq).setOnClickListener(this::shareQQ);
        root.findViewById(R.id.lay_qzone).setOnClickListener(this::shareQZONE);
        root.findViewById(R.id.lay_webo).setOnClickListener(this::shareWeibo);
        // The copy-link entry and QR code are hidden in this sheet, so no handler is wired for
        // them.
        root.findViewById(R.id.lay_copy).setVisibility(View.GONE);
        root.findViewById(R.id.qr_code).setVisibility(View.GONE);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Nothing in this class sets shared. Once other code sets it, returning to this screen
        // closes the sheet even when no result callback came.
        if (shared) {
            dismissAllowingStateLoss();
        }
    }

    public abstract void shareWX(View view);

    public abstract void sharePYQ(View view);

    public abstract void shareQQ(View view);

    public abstract void shareQZONE(View view);

    public abstract void shareWeibo(View view);

    /** Shares localImage as a picture to the platform. */
    protected void shareLocal(SHARE_MEDIA media) {
        new ShareAction(getActivity()).setPlatform(media).withMedia(new UMImage(context, localImage))
                .setCallback(shareListener).share();
    }

    /** Broadcasts "shareClick" with the channel under "target" and the status (1 clicked). */
    protected void reportShare(String channel, int status) {
        Intent intent = new Intent("shareClick");
        intent.putExtra(ShareActivity.TARGET_KEY, channel);
        intent.putExtra("status", status);
        context.sendBroadcast(intent);
    }
}
