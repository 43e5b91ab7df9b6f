/*
 * Builds a web card from ShareParams and sends it through the share SDK from the given activity,
 * using one shared instance. It reads only the title, description, link, picture and platform
 * fields.
 */
package modules.platform.common.share;

import android.app.Activity;
import android.text.TextUtils;

import com.obdatix.share.entity.SharePlatform;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * Shares through the share SDK: a web card (title, description, picture, link) to WeChat or QQ.
 */
public final class ShareManager {

    private static final ShareManager INSTANCE = new ShareManager();

    private ShareManager() {
    }

    public static ShareManager getInstance() {
        return INSTANCE;
    }

    public void jumpToShare(Activity activity, ShareParams params) {
        UMWeb web = new UMWeb(params.webUrl);
        web.setTitle(params.title);
        web.setDescription(params.desc);
        if (!TextUtils.isEmpty(params.imgUrl)) {
            web.setThumb(new UMImage(activity, params.imgUrl));
        }
        new ShareAction(activity)
                .withMedia(web)
                .setPlatform(params.platform == SharePlatform.QQ ? SHARE_MEDIA.QQ : SHARE_MEDIA.WEIXIN)
                .share();
    }
}
