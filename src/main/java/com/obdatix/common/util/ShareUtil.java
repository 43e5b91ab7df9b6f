/*
 * Builds a Bundle of share arguments and hands it either to the router path /share/home or to
 * NormalShareDialogFragment. shareBundle fills the base keys that every variant carries, and
 * moneyBundle adds the job keys on top. The public methods differ only in which extras they add
 * and where the bundle goes. The string keys must match what the receiving screen reads; a key it
 * does not find comes back as null or the default.
 */
package com.obdatix.common.util;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.obdatix.common.entity.ShareContentClassifys;
import com.obdatix.common.share.NormalShareDialogFragment;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;

/**
 * Opens the share screen (/share/home) or the share sheet with what to share.
 */
public class ShareUtil {

    /**
     * Same as the next overload, with showUrlShare set to true.
     */
    public static void showShare(Context context, String imageUrl, String title, String content, String targetUrl,
                                 ShareContentClassifys shareContent) {
        showShare(context, imageUrl, title, content, targetUrl, shareContent, true);
    }

    public static void showShare(Context context, String imageUrl, String title, String content, String targetUrl,
                                 ShareContentClassifys shareContent, boolean showUrlShare) {
        Bundle bundle = shareBundle(imageUrl, title, content, targetUrl, shareContent, showUrlShare);
        RouteBuilder.newInstance("/share/home").withBundle(bundle).navigation(context);
    }

    /** showQrCode: whether the screen offers the QR code of the link. */
    public static void showShare(Context context, String imageUrl, String title, String content, String targetUrl,
                                 boolean showQrCode, boolean showUrlShare) {
        // No share content is passed on this path, so shareContentClassifys is stored as null.
        Bundle bundle = shareBundle(imageUrl, title, content, targetUrl, null, showUrlShare);
        // Stored as an int, 1 or 0, not a boolean, so the reader has to use getInt for this key.
        bundle.putInt("showQrCode", showQrCode ? 1 : 0);
        RouteBuilder.newInstance("/share/home").withBundle(bundle).navigation(context);
    }

    /** A job's share: its mini-program page, picture and first-share toast come along. */
    public static void showShareMoney(Context context, String imageUrl, String title, String content, String targetUrl,
                                      String miniAppShare, boolean buyingPatterns, String sharePicture, String shareToast,
                                      long jobId, ShareContentClassifys shareContent, boolean showUrlShare,
                                      boolean fromSuccessPage) {
        // Builds the same bundle as showShareMoneySheet, so the routed screen and the sheet get
        // identical arguments.
        Bundle bundle = moneyBundle(imageUrl, title, content, targetUrl, miniAppShare, buyingPatterns, sharePicture,
                shareToast, jobId, shareContent, showUrlShare, fromSuccessPage);
        RouteBuilder.newInstance("/share/home").withBundle(bundle).navigation(context);
    }

    /** The same as showShareMoney, in a bottom sheet over the current screen. */
    public static void showShareMoneySheet(FragmentManager fragmentManager, String imageUrl, String title, String content,
                                           String targetUrl, String miniAppShare, boolean buyingPatterns,
                                           String sharePicture, String shareToast, long jobId,
                                           ShareContentClassifys shareContent, boolean showUrlShare,
                                           boolean fromSuccessPage) {
        Bundle bundle = moneyBundle(imageUrl, title, content, targetUrl, miniAppShare, buyingPatterns, sharePicture,
                shareToast, jobId, shareContent, showUrlShare, fromSuccessPage);
        // Unlike the routed variants, this needs a FragmentManager rather than a Context, and adds
        // the sheet under the tag "share".
        NormalShareDialogFragment.getInstance(bundle).show(fragmentManager, "share");
    }

    private static Bundle moneyBundle(String imageUrl, String title, String content, String targetUrl,
                                      String miniAppShare, boolean buyingPatterns, String sharePicture,
                                      String shareToast, long jobId, ShareContentClassifys shareContent,
                                      boolean showUrlShare, boolean fromSuccessPage) {
        // Starts from the base keys, so every job share also carries iconUrl, title, jobContent,
        // targetUrl, shareContentClassifys and isShowUrlShare.
        Bundle bundle = shareBundle(imageUrl, title, content, targetUrl, shareContent, showUrlShare);
        bundle.putString("miniAppShare", miniAppShare);
        bundle.putBoolean("buyingPatterns", buyingPatterns);
        bundle.putString("sharePicture", sharePicture);
        bundle.putString("shareToast", shareToast);
        // Stored as a long. A reader calling getInt for jobId would get its default instead of the
        // id.
        bundle.putLong("jobId", jobId);
        bundle.putBoolean("fromSuccessPage", fromSuccessPage);
        return bundle;
    }

    private static Bundle shareBundle(String imageUrl, String title, String content, String targetUrl,
                                      ShareContentClassifys shareContent, boolean showUrlShare) {
        // A new Bundle on each call, so no arguments carry over from one share to the next.
        Bundle bundle = new Bundle();
        bundle.putString("iconUrl", imageUrl);
        bundle.putString("title", title);
        // The text goes under jobContent whichever overload called, job share or not.
        bundle.putString("jobContent", content);
        bundle.putString("targetUrl", targetUrl);
        // putSerializable takes a Serializable, so ShareContentClassifys must implement it for
        // this line to compile.
        bundle.putSerializable("shareContentClassifys", shareContent);
        bundle.putBoolean("isShowUrlShare", showUrlShare);
        return bundle;
    }
}
