// Stand-in for the share SDK's share builder: share() records what was shared (readable through
// getShares()) and answers the listener with onStart, then onResult, or onError when the platform is
// marked not installed in UMShareAPI.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.ShareMedia;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.List;

public class ShareAction {

    /**
     * One share as it was handed over.
     */
    public static class Record {
        public SHARE_MEDIA platform;
        public String text;
        public String title;
        public String description;
        public String url;
        public String image;
        public String miniPath;
        public String miniUserName;
    }

    private static final List<Record> shares = new ArrayList<>();

    private SHARE_MEDIA platform;
    private UMShareListener listener;
    private ShareMedia media;
    private String text;

    /**
     * The activity is ignored here, while the SDK's ShareAction keeps it to launch the chosen
     * platform.
     */
    public ShareAction(Activity activity) {
    }

    public static synchronized List<Record> getShares() {
        return new ArrayList<>(shares);
    }

    public static synchronized void clearShares() {
        shares.clear();
    }

    public ShareAction withMedia(ShareMedia media) {
        this.media = media;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Nothing reaches a platform in this stub: the share is only recorded, and the listener is
     * answered at once on the calling thread.
     */
    public void share() {
        Record record = new Record();
        record.platform = platform;
        record.text = text;
        if (media != null) {
            record.title = media.getTitle();
            record.description = media.getDescription();
            UMImage image = media instanceof UMImage ? (UMImage) media : media.getThumb();
            record.image = image == null ? null : image.getSource();
            if (media instanceof UMWeb) {
                record.url = ((UMWeb) media).getUrl();
            } else if (media instanceof UMMin) {
                record.url = ((UMMin) media).getUrl();
                record.miniPath = ((UMMin) media).getPath();
                record.miniUserName = ((UMMin) media).getUserName();
            }
        }
        synchronized (ShareAction.class) {
            shares.add(record);
        }
        if (listener == null) {
            return;
        }
        listener.onStart(platform);
        if (UMShareAPI.isInstalled(platform)) {
            listener.onResult(platform);
        } else {
            listener.onError(platform, new IllegalStateException(platform + " is not installed"));
        }
    }
}
