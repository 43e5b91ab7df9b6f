/*
 * Carries out the per-channel share actions of ShareSheetDialogFragment for WeChat chat, WeChat
 * Moments, QQ, QZone and Weibo through the Umeng ShareAction API. Each handler reads state held by
 * the base class (localImage, shareInfo, imageUrl, shareUrl, the mini-program fields) and
 * overwrites title, description, thumb and webMedia for its channel. It then starts a ShareAction
 * that uses shareListener as its callback. When localImage is non-empty, every channel except
 * Weibo goes through shareLocal instead of building a web card.
 */
package com.obdatix.common.share;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.obdatix.common.util.StringUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;

/**
 * @desction 普通分享
 */

public class NormalShareDialogFragment extends ShareSheetDialogFragment {

    /**
     * The bundle is attached with setArguments, so Android keeps it when it recreates the
     * fragment.
     */
    public static ShareSheetDialogFragment getInstance(Bundle arg) {
        NormalShareDialogFragment shareSheetDialogFragment = new NormalShareDialogFragment();
        shareSheetDialogFragment.setArguments(arg);
        return shareSheetDialogFragment;
    }


    @Override
    public void shareWX(View view) {
        // With a local image this handler skips both reportShare and the text setup; the other
        // handlers call reportShare before they check localImage.
        if (!StringUtil.isEmpty(localImage)) {
            shareLocal(SHARE_MEDIA.WEIXIN);
        } else {
            reportShare("WECHAT", 1);
            if (shareInfo != null) {
                // Whatever getWeixinTalk returns replaces description, while title changes only
                // when the chat title is non-empty.
                description = shareInfo.getWeixinTalk();
                if (!TextUtils.isEmpty(shareInfo.getChatTitle())) {
                    title = shareInfo.getChatTitle();
                }
            }
            // A mini-program card needs a non-empty miniPath and a positive miniId or miniType.
            // For example, miniId 0 with miniType 2 and a path set gives the card, while miniId 5
            // with an empty path goes to the web-link branch.
            if ((miniId > 0 || miniType > 0) && !TextUtils.isEmpty(miniPath)) {
                // Both checks load the same fixed thumbnail, and a second fixed image if the
                // UMImage constructor throws, so the two flags differ only in the condition above.
                if (miniType > 0) {
                    try {
                        thumb = new UMImage(context, "http://images.example/image/share_wechat_mini.png");
                    } catch (Exception e) {
                        e.printStackTrace();
                        thumb = new UMImage(context, "http://cdn.example/mini_app_share_img.jpg");
                    }
                }

                if (miniId > 0) {
                    try {
                        thumb = new UMImage(context, "http://images.example/image/share_wechat_mini.png");
                    } catch (Exception e) {
                        e.printStackTrace();
                        thumb = new UMImage(context, "http://cdn.example/mini_app_share_img.jpg");
                    }
                }

                UMMin media = new UMMin(shareUrl);
                // 小程序头像
                media.setThumb(thumb);

                // 小程序消息title
                media.setTitle(title);

                // 小程序消息Description
                media.setDescription(description);

                // 小程序页面路径
                media.setPath(miniPath);

                // 小程序原始id,在微信平台查询
                media.setUserName("YOUR_MINI_PROGRAM_ID");
                new ShareAction(getActivity()).withMedia(media).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(shareListener).share();
            } else {
                try {
                    // If UMImage throws, thumb keeps whatever value an earlier share or the base
                    // class left in it.
                    thumb = new UMImage(context, imageUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                webMedia = new UMWeb(shareUrl);
                webMedia.setTitle(title);
                webMedia.setThumb(thumb);
                webMedia.setDescription(description);
                new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(shareListener).withMedia(webMedia).share();
            }
            // This is set once the share is started, not when it completes, and the local-image
            // path does not set it here.
            shared = true;
        }
    }

    @Override
    public void sharePYQ(View view) {
        reportShare("WECHAT_FRIENDS", 1);
        if (StringUtil.isEmpty(localImage)) {
            try {
                thumb = new UMImage(context, imageUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (shareInfo != null) {
                description = shareInfo.getWeixinFriend();
                // Moments and QZone use the general title from getTitle, while WeChat chat and QQ
                // use the chat title.
                if (!TextUtils.isEmpty(shareInfo.getTitle())) {
                    title = shareInfo.getTitle();
                }
            }
            webMedia = new UMWeb(shareUrl);
            webMedia.setTitle(title);
            webMedia.setThumb(thumb);
            webMedia.setDescription(description);
            new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(shareListener).withMedia(webMedia).share();
        } else {
            shareLocal(SHARE_MEDIA.WEIXIN_CIRCLE);
        }
        shared = true;
    }

    @Override
    public void shareQQ(View view) {
        reportShare("QQ", 1);
        if (StringUtil.isEmpty(localImage)) {
            try {
                thumb = new UMImage(context, imageUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (shareInfo != null) {
                description = shareInfo.getqQTalk();
                if (!TextUtils.isEmpty(shareInfo.getChatTitle())) {
                    title = shareInfo.getChatTitle();
                }
            }
            webMedia = new UMWeb(shareUrl);
            webMedia.setTitle(title);
            webMedia.setThumb(thumb);
            webMedia.setDescription(description);
            new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.QQ).setCallback(shareListener).withMedia(webMedia).share();
        } else {
            shareLocal(SHARE_MEDIA.QQ);
        }
        shared = true;
    }

    @Override
    public void shareQZONE(View view) {
        reportShare("QQ_SPACE", 1);
        if (!StringUtil.isEmpty(localImage)) {
            shareLocal(SHARE_MEDIA.QZONE);
        } else {
            try {
                thumb = new UMImage(context, imageUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (shareInfo != null) {
                description = shareInfo.getqQShare();
                if (!TextUtils.isEmpty(shareInfo.getTitle())) {
                    title = shareInfo.getTitle();
                }
            }
            webMedia = new UMWeb(shareUrl);
            webMedia.setTitle(title);
            webMedia.setThumb(thumb);
            webMedia.setDescription(description);
            new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.QZONE).setCallback(shareListener).withMedia(webMedia).share();
            // Here shared is set only on the web-link path; the shareLocal branch leaves it
            // untouched in this method.
            shared = true;
        }
    }

    @Override
    public void shareWeibo(View view) {
        reportShare("WEBO", 1);
        // Weibo ignores localImage and always builds a web card. Title stays as it was, only
        // description is replaced from getSinaWb, and shared is not set here.
        try {
            thumb = new UMImage(context, imageUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (shareInfo != null) {
            description = shareInfo.getSinaWb();
        }
        webMedia = new UMWeb(shareUrl);
        webMedia.setTitle(title);
        webMedia.setThumb(thumb);
        webMedia.setDescription(description);
        // description is sent twice: as the post text through withText and inside the web card.
        new ShareAction(getActivity()).withText(description).withMedia(webMedia).setPlatform(SHARE_MEDIA.SINA).setCallback(shareListener).share();
    }
}
