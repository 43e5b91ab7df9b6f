/*
 * Routed share screen that reads its content from intent extras and lets the user send it to
 * WeChat chat, WeChat Moments, QQ, Qzone or Weibo through the Umeng SDK, copy the link, or show it
 * as a QR code. Each button handler fills the shared title, jobContent and umImage fields, builds
 * a web link, mini-program card or image, and hands it to ShareAction with the single
 * shareListener. Picture shares go through shareWithImage: Glide loads the picture into
 * ShareImageListener, and a QR code is drawn onto it before sharing. Successful shares are
 * reported and close the screen, and onResume also closes it once hasShared is set.
 */
package com.obdatix.common.share;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.obdatix.common.R;
import com.obdatix.common.entity.ShareContentClassifys;
import com.obdatix.common.util.DeviceInfoUtil;
import com.obdatix.common.util.ImageUtil;
import com.obdatix.common.util.LoginUtil;
import com.obdatix.common.util.MiniCodeUtil;
import com.obdatix.common.util.SPUtil;
import com.obdatix.common.util.StringUtil;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.common.util.report.ShareDataAgent;
import com.obdatix.common.util.entity.StatisticsUtil;
import com.obdatix.lib.base.BaseActivity;
import com.qtshe.mobile.tracker.event.click.ClickTrackAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * 分享界面{@link ShareActivity}
 */
@Route(path = "/share/home")
public class ShareActivity extends BaseActivity {

    /**
     * Ids from the extras. A nonzero value adds its own statistics event after a successful share,
     * and a positive taskBaseId also allows the WeChat mini-program card.
     */
    private long taskBaseId;
    private long practiceId;

    private LinearLayout layWeChat;
    private LinearLayout layTimeLine;
    private LinearLayout layWeibo;
    private LinearLayout layQq;
    private LinearLayout layQzone;
    private LinearLayout layCopy;

    private UMWeb shareWebMedia;//分享到社交平台的分享内容载体
    /**
     * Each handler reassigns this before building its media, so its value depends on the last
     * button pressed.
     */
    private UMImage umImage;
    /**
     * When shareContent is present, the handlers overwrite title and jobContent, and the new
     * values stay for later presses on this screen.
     */
    private String title;//标题
    private String jobContent;//分享内容
    private String logo;//图标
    private String targetUrl;//点击分享后跳转的地址
    /**
     * A positive value starts mini-program code generation in initView and allows the WeChat
     * mini-program card; zero means no job.
     */
    private long jobId = 0;//jobId
    private String miniAppShare;//小程序的地址

    //小程序二维码url
    private String miniAppQrUrl;
    /**
     * Thumbnail for link shares. initView replaces it with a fixed logo when it is blank or does
     * not start with http.
     */
    private String iconUrl;


    /**
     * When non-empty, most handlers share this picture with a QR code drawn on it instead of
     * sending a link card.
     */
    private String sharePicture;


    private Context context;
    /**
     * Kept so onActivityResult can pass results back into the SDK.
     */
    private UMShareAPI umShareApi;

    private boolean fromSuccessPage;//是否来自报名成功页面
    /**
     * Per-platform texts. When present, each handler replaces jobContent with its platform's text,
     * and replaces title only if the matching title is non-empty.
     */
    private ShareContentClassifys shareContent;
    private LinearLayout shareRuleView;
    /**
     * Set once a handler launches an external share; onResume then finishes the activity when the
     * user comes back.
     */
    private boolean hasShared = false;
    /**
     * Created lazily and reused, so the media type and mini-program code bitmap from an earlier
     * press stay set until replaced.
     */
    private ShareImageListener imageListener;
    /**
     * Initial visibility of the copy-link button; a shareTarget list in the extras overrides it.
     */
    private boolean showUrlShare = true;

    /**
     * Extra key under which broadcastShareStatus puts the channel name.
     */
    public static final String TARGET_KEY = "target";

    /**
     * Status values for the shareClick broadcast. Of these, the handlers here send only
     * STATUS_CLICKED.
     */
    private static final int STATUS_CLICKED = 1;//分享点击
    private static final int STATUS_SUCCESS = 2;
    private static final int STATUS_FAILED = 3;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_share2;
    }

    @Override
    protected void initView() {
        context = this;
        // -1 is MATCH_PARENT, so the window fills the screen in both directions.
        getWindow().setLayout(-1, -1);

        shareRuleView = findViewById(R.id.share_rule_view);
        findViewById(R.id.fl_close_area).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickTrackAgent.onClick(view);
                finish();
            }
        });
        LinearLayout shareRuleTitleLl = findViewById(R.id.share_rule_title_ll);
        TextView shareRuleTv = findViewById(R.id.share_rule_tv);
        ImageView shareRuleBack = findViewById(R.id.share_rule_back);
        // The rules text shows the rules panel and its back button hides it again. The title row
        // holding it appears only when showMoneyRules is set and the user is logged in.
        shareRuleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickTrackAgent.onClick(view);
                shareRuleView.setVisibility(View.VISIBLE);
            }
        });

        shareRuleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickTrackAgent.onClick(view);
                shareRuleView.setVisibility(View.GONE);
            }
        });
        // All share data comes from the extras and is read before generateMiniAppCode runs below,
        // since that method uses miniAppShare and targetUrl.
        Bundle bundle = getIntent().getExtras();
        jobId = bundle.getLong("jobId");
        practiceId = bundle.getLong("practiceId");
        taskBaseId = bundle.getLong("taskBaseId");
        iconUrl = bundle.getString("iconUrl");
        // Fallback used when the icon is missing or not an http(s) address, so link cards still
        // get a thumbnail URL.
        if (TextUtils.isEmpty(iconUrl)||!iconUrl.startsWith("http")){
            iconUrl = "https://cdn.example/app_logo_144.png";
        }
        title = bundle.getString("title");
        jobContent = bundle.getString("jobContent");

        targetUrl = bundle.getString("targetUrl");
        miniAppShare = bundle.getString("miniAppShare");
        buyingPatterns = bundle.getBoolean("buyingPatterns");
        shareToast = bundle.getString("shareToast", "");
        fromSuccessPage = bundle.getBoolean("fromSuccessPage", false);

        sharePicture = bundle.getString("sharePicture");

        boolean showMoneyRules = bundle.getBoolean("showMoneyRules", false);
        shareContent = (ShareContentClassifys) bundle.getSerializable("shareContentClassifys");

        // Only the value 1 shows the QR-code button; any other value, including the default 0,
        // hides it.
        int qrCodeStatus = bundle.getInt("showQrCode", 0);


        // Optional list of channel names. When present, it decides whether the WeChat, Moments and
        // copy-link buttons are visible.
        ArrayList<String> shareTargets = bundle.getStringArrayList("shareTarget");

        needClickCallback = bundle.getBoolean("needClickCallBack", false);
        showUrlShare = bundle.getBoolean("isShowUrlShare", true);
        if (showMoneyRules && !LoginUtil.isLogout(context)) {
            shareRuleTitleLl.setVisibility(View.VISIBLE);
        }

        // The salary-share extras are read only when this flag is set; otherwise logo, shareTitle,
        // shareSubTitle and miniCodeUrl stay null.
        salarySharePlus = bundle.getBoolean("isSalarySharePlus");
        if(salarySharePlus){
            logo = bundle.getString("logo");
            shareTitle = bundle.getString("shareTitle");
            shareSubTitle = bundle.getString("shareSubTitle");
            miniCodeUrl = bundle.getString("miniCodeUrl");
        }



        if (qrCodeStatus == 1) {
            findViewById(R.id.qr_code).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.qr_code).setVisibility(View.GONE);
        }

        umShareApi = UMShareAPI.get(context);

        // Fills miniAppQrUrl early so a later WeChat picture share can reuse it. The load it
        // starts goes no further while imageListener is still null.
        if (jobId > 0) {
            //先生成分享的小程序的二维码
            generateMiniAppCode();
        }

        layWeChat = findViewById(R.id.lay_we_chat);
        layTimeLine = findViewById(R.id.lay_time_line);
        layWeibo = findViewById(R.id.lay_webo);
        layQq = findViewById(R.id.lay_qq);
        layQzone = findViewById(R.id.lay_qzone);
        layCopy = findViewById(R.id.lay_copy);
        // This copy-link visibility is provisional; the shareTargets block below replaces it when
        // a list was passed.
        if (showUrlShare) {
            layCopy.setVisibility(View.VISIBLE);
        } else {
            layCopy.setVisibility(View.GONE);
        }
        // The names match the codes from toChannelCode. The QQ, Qzone and Weibo buttons are not
        // affected by the list.
        if (shareTargets != null) {
            if (shareTargets.contains("WECHAT")) {
                layWeChat.setVisibility(View.VISIBLE);
            } else {
                layWeChat.setVisibility(View.GONE);
            }
            if (shareTargets.contains("WECHAT_FRIENDS")) {
                layTimeLine.setVisibility(View.VISIBLE);
            } else {
                layTimeLine.setVisibility(View.GONE);
            }
            if (shareTargets.contains("OTHER")) {
                layCopy.setVisibility(View.VISIBLE);
            } else {
                layCopy.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 上报分享
     */
    private void reportShare(String target, SHARE_MEDIA share_media) {
        // For example, reportShare(ridMark, SHARE_MEDIA.WEIXIN) sends the channel "WECHAT"
        // together with the given target.
        String channel = toChannelCode(share_media);
        ShareDataAgent.getInstance().sendShareData(this, channel, target);
    }
    /**
     * 上报分享次数
     */
    private void reportShareCount() {
        // Called only from onResult and only when jobId is nonzero; the id is sent as text.
        ShareDataAgent.getInstance().detailShareCount(this, String.valueOf(jobId));
    }

    /**
     * Maps an SDK platform to the channel names used elsewhere: WEIXIN_CIRCLE gives
     * WECHAT_FRIENDS, QZONE gives QQ_SPACE, and any other platform, such as SINA, gives OTHER.
     */
    private String toChannelCode(SHARE_MEDIA media) {
        String share_channel;
        switch (media.name()) {
            case "WEIXIN":
                share_channel = "WECHAT";
                break;
            case "WEIXIN_CIRCLE":
                share_channel = "WECHAT_FRIENDS";
                break;
            case "QQ":
                share_channel = "QQ";
                break;
            case "QZONE":
                share_channel = "QQ_SPACE";
                break;
            default:
                share_channel = "OTHER";
                break;
        }
        return share_channel;
    }

    /**
     * Sends a global broadcast with action shareClick, the channel under TARGET_KEY and the status
     * under "status", so receivers elsewhere learn which button was pressed.
     */
    private void broadcastShareStatus(String shareChannel, int status) {
        Intent intent = new Intent();
        intent.putExtra(TARGET_KEY, shareChannel);
        intent.putExtra("status", status);
        intent.setAction("shareClick");
        sendBroadcast(intent);
    }

    /**
     * If WeChat is not installed, only a toast is shown. When sharePicture is set, the picture
     * path runs and no click broadcast is sent here. Otherwise the shareContent chat texts replace
     * jobContent and title, and either a mini-program card or a web link card is sent.
     */
    public void shareWX(View view) {
        if (DeviceInfoUtil.isWeChatAppInstalled(this)) {
            if (!StringUtil.isEmpty(sharePicture)) {
                shareWithImage(SHARE_MEDIA.WEIXIN);
            } else {
                broadcastShareStatus("WECHAT",STATUS_CLICKED);
                if (shareContent != null) {
                    jobContent = shareContent.getWeixinTalk();
                    if(!TextUtils.isEmpty(shareContent.getChatTitle()))
                    {
                        title = shareContent.getChatTitle();
                    }
                }
                // Example: jobId 12 with a non-empty miniAppShare sends a card. With jobId 0,
                // taskBaseId 0 and salarySharePlus false, a web link is sent even when
                // miniAppShare is set.
                if (((jobId > 0 || taskBaseId > 0 || salarySharePlus)) && !TextUtils.isEmpty(miniAppShare)) {
                    // Salary shares use a bundled drawable as the cover, and the remote image is a
                    // fallback only if building the UMImage throws. When both ids are positive,
                    // the jobId block runs last and its image is the one used.
                    if(salarySharePlus){
                        try {
                            umImage = new UMImage(context, R.drawable.salary_share_icon);
                            umImage.compressStyle = UMImage.CompressStyle.QUALITY;
                        } catch (Exception e) {
                            e.printStackTrace();
                            umImage = new UMImage(context,"http://images.example/mini_app_share_img.jpg");
                        }
                    }else{
                        if (taskBaseId > 0) {
                            try {
                                umImage = new UMImage(context, "http://static.example/image/share_wechat_mini.png");
                            } catch (Exception e) {
                                e.printStackTrace();
                                umImage = new UMImage(context,"http://images.example/mini_app_share_img.jpg");
                            }
                        }
                        if (jobId > 0) {
                            try {
                                umImage = new UMImage(context, "http://static.example/image/share_wechat_mini.png");
                            } catch (Exception e) {
                                e.printStackTrace();
                                umImage = new UMImage(context,"http://images.example/mini_app_share_img.jpg");
                            }
                        }
                    }
                    UMMin umMin = new UMMin(targetUrl);
                    // 兼容低版本的网页链接
                    // 小程序消息封面图片
                    umMin.setThumb(umImage);
                    //小程序消息title
                    umMin.setTitle(title);
                    //小程序消息描述
                    umMin.setDescription(jobContent);
                    //小程序页面路径
                    umMin.setPath(miniAppShare);
                    //原始ID
                    umMin.setUserName("YOUR_MINI_PROGRAM_ID");
                    new ShareAction(this)
                            //设置分享内容
                            .withMedia(umMin)
                            //分享面板上的图标及文案
                            .setPlatform(SHARE_MEDIA.WEIXIN)
                            //回调监听器
                            .setCallback(shareListener)
                            //执行分享
                            .share();
                } else {
                    try {
                        umImage = new UMImage(context, iconUrl);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    shareWebMedia = new UMWeb(targetUrl);
                    shareWebMedia.setTitle(title);//标题
                    shareWebMedia.setThumb(umImage);  //缩略图
                    shareWebMedia.setDescription(jobContent);//描述
                    new ShareAction(this)
                            //分享内容的平台设置
                            .setPlatform(SHARE_MEDIA.WEIXIN)
                            //回调监听器
                            .setCallback(shareListener)
                            //分享的内容媒体渠道
                            .withMedia(shareWebMedia)
                            //调起分享面板
                            .share();
                }
                // Set after the SDK call in this branch, so onResume closes the screen when the
                // user returns from WeChat.
                hasShared = true;
            }
        } else {
            ToastUtil.showShortStr("请检查是否安装了微信");
        }
    }




    /**
     * Salary-share texts from the extras, read only when isSalarySharePlus is set. sharePYQ needs
     * shareTitle and miniCodeUrl to render its poster.
     */
    private String shareTitle;

    private String shareSubTitle;

    private String miniCodeUrl;


    /**
     * Salary shares have ShareTaskUtil render a poster from shareTitle and miniCodeUrl, then share
     * it from the callback; if either value is empty, a failure toast is shown. Other shares
     * require WeChat and send a link card with the Moments text and title from shareContent, or
     * use the picture path.
     */
    public void sharePYQ(View view) {

        if(salarySharePlus){
            if(!TextUtils.isEmpty(shareTitle) && !TextUtils.isEmpty(miniCodeUrl)){
                ShareTaskUtil.ShareTaskSalary(this,shareTitle,miniCodeUrl,new com.obdatix.common.share.ShareBitmapCallback(){
                    @Override
                    public void createBitmap(Bitmap bitmap) {
                        broadcastShareStatus("WECHAT_FRIENDS",STATUS_CLICKED);
                        // The click broadcast is sent only once the poster exists, right before it
                        // is shared.
                        shareBitmap(SHARE_MEDIA.WEIXIN_CIRCLE,bitmap);
                    }
                });
            }else{
                ToastUtil.showShortStr("分享失败");
            }

        }else{
            if (DeviceInfoUtil.isWeChatAppInstalled(this)) {
                broadcastShareStatus("WECHAT_FRIENDS",STATUS_CLICKED);
                if (StringUtil.isEmpty(sharePicture)) {
                    try {
                        umImage = new UMImage(context, iconUrl);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (shareContent != null) {
                        jobContent = shareContent.getWeixinFriend();
                        if(!TextUtils.isEmpty(shareContent.getTitle()))
                        {
                            title = shareContent.getTitle();
                        }
                    }
                    shareWebMedia = new UMWeb(targetUrl);
                    shareWebMedia.setTitle(title);//标题
                    shareWebMedia.setThumb(umImage);  //缩略图
                    shareWebMedia.setDescription(jobContent);//描述
                    new ShareAction(this)
                            //分享内容的平台设置
                            .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                            //回调监听器
                            .setCallback(shareListener)
                            //分享的内容媒体渠道
                            .withMedia(shareWebMedia)
                            //调起分享面板
                            .share();
                } else {
                    shareWithImage(SHARE_MEDIA.WEIXIN_CIRCLE);
                }
                hasShared = true;
            } else {
                ToastUtil.showShortStr("请检查是否安装了微信");
            }
        }

    }

    /**
     * Shares a ready bitmap as a plain image with empty text, reporting through shareListener like
     * the other paths.
     */
    private void shareBitmap(SHARE_MEDIA share_media,Bitmap bitmap){
        UMImage image = new UMImage(this, bitmap);
        new ShareAction(this).setPlatform(share_media)
                .withText("")
                .setCallback(shareListener)
                .withMedia(image)
                .share();
    }

    /**
     * qq好友
     */
    public void shareQQ(View view) {
        // Requires the QQ client. The click broadcast is sent before choosing between the link
        // card and the picture path, and hasShared is set in both cases.
        if (DeviceInfoUtil.isQQClientInstalled(this)) {
            broadcastShareStatus("QQ",STATUS_CLICKED);
            if (StringUtil.isEmpty(sharePicture)) {

                try {
                    umImage = new UMImage(context, iconUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (shareContent != null) {
                    jobContent = shareContent.getqQTalk();
                    if(!TextUtils.isEmpty(shareContent.getChatTitle()))
                    {
                        title = shareContent.getChatTitle();
                    }
                }
                shareWebMedia = new UMWeb(targetUrl);
                shareWebMedia.setTitle(title);//标题
                shareWebMedia.setThumb(umImage);  //缩略图
                shareWebMedia.setDescription(jobContent);//描述

                new ShareAction(this)
                        //分享内容的平台设置
                        .setPlatform(SHARE_MEDIA.QQ)
                        //回调监听器
                        .setCallback(shareListener)
                        //分享的内容媒体渠道
                        .withMedia(shareWebMedia)
                        //调起分享面板
                        .share();
            } else {
                shareWithImage(SHARE_MEDIA.QQ);
            }
            hasShared = true;
        } else {
            ToastUtil.showShortStr("请检查是否安装了QQ");
        }
    }

    public void shareQZONE(View view) {
        if (DeviceInfoUtil.isQQClientInstalled(this)) {
            broadcastShareStatus("QQ_SPACE",STATUS_CLICKED);
            // Qzone uses the qQShare text and the general title from shareContent; everything else
            // follows the same pattern as the QQ share.
            if (!StringUtil.isEmpty(sharePicture)) {
                shareWithImage(SHARE_MEDIA.QZONE);
            } else {
                try {
                    umImage = new UMImage(context, iconUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            if (shareContent != null) {
                jobContent = shareContent.getqQShare();
                if(!TextUtils.isEmpty(shareContent.getTitle()))
                {
                    title = shareContent.getTitle();
                }
            }
            shareWebMedia = new UMWeb(targetUrl);
            shareWebMedia.setTitle(title);//标题
            shareWebMedia.setThumb(umImage);  //缩略图
            shareWebMedia.setDescription(jobContent);//描述
            new ShareAction(this)
                    //分享内容的平台设置
                    .setPlatform(SHARE_MEDIA.QZONE)
                    //回调监听器
                    .setCallback(shareListener)
                    //分享的内容媒体渠道
                    .withMedia(shareWebMedia)
                    //调起分享面板
                    .share();
                hasShared = true;
            }
        } else {
            ToastUtil.showShortStr("请检查是否安装了QQ");
        }

    }

    /**
     * Copies targetUrl as plain text labelled targetUrl and closes the screen; with no URL, the
     * screen stays open and shows a failure toast.
     */
    public void shareCopyUrl(View view) {
        if (!TextUtils.isEmpty(targetUrl)) {
            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData mClipData = ClipData.newPlainText("targetUrl", targetUrl);
            cm.setPrimaryClip(mClipData);
            ToastUtil.showCustomizeToast(context, "复制成功");
            finish();
        } else {
            ToastUtil.showCustomizeToast(context, "操作失败");
        }
    }

    /**
     * Runs without a client check and does not set hasShared. jobContent is sent both as the post
     * text and as the card description, and title is whatever an earlier handler left.
     */
    public void shareWeibo(View view) {
        broadcastShareStatus("WEBO",STATUS_CLICKED);
        //注意：在使用@的时候，只能@审核通过的微博号，使用没有通过的微博号会导致分享失败；@符号要用英文的，不能用中文的，否则会导致@后面的微博号无效。
        try {
            umImage = new UMImage(context, iconUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (shareContent != null) {
            jobContent = shareContent.getSinaWb();
        }
        shareWebMedia = new UMWeb(targetUrl);
        shareWebMedia.setTitle(title);//标题
        shareWebMedia.setThumb(umImage);  //缩略图
        shareWebMedia.setDescription(jobContent);//描述
        new ShareAction(this)
                //分享注释（要@的微博好）
                .withText(jobContent)
                .withMedia(shareWebMedia)
                //分享内容的平台设置
                .setPlatform(SHARE_MEDIA.SINA)
                //回调监听器
                .setCallback(shareListener)
                .share();
    }

    /**
     * 分享二维码
     *
     * @param view
     */
    public void shareQrCode(View view) {
        // Inflates the QR layout. An empty targetUrl returns before any dialog is shown.
        View shareQrView = getLayoutInflater().inflate(R.layout.promotion_share_show_qrcode, null);
        RelativeLayout saveToLocal = shareQrView.findViewById(R.id.save_to_local);
        ImageView codeIV = shareQrView.findViewById(R.id.share_qr_iv);
        final RelativeLayout universeQrImage = shareQrView.findViewById(R.id.universe_qr_image);

        try {
            if (targetUrl == null || StringUtil.isEmpty(targetUrl)) {
                ToastUtil.showCustomizeToast(context, "分享链接为空");
                return;
            }
            //生成二维码
            Hashtable<EncodeHintType, String> hints = new Hashtable<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            com.google.zxing.Writer writer = new QRCodeWriter();
            String text = targetUrl;
            // Encodes targetUrl as UTF-8 into a 256 by 256 matrix. Each set module becomes opaque
            // black and each clear one opaque white, stored row by row at y * w + x, so x 3, y 2
            // lands at index 515.
            BitMatrix bm = writer.encode(text, BarcodeFormat.QR_CODE, 256, 256, hints);

            int w = 256;
            int h = 256;

            int[] pixels = new int[w * h];

            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    if (bm.get(x, y)) {
                        pixels[y * w + x] = 0xff000000;
                    } else {
                        pixels[y * w + x] = 0xffffffff;
                    }

                }
            }

            // RGB_565 has no alpha channel, which loses nothing because every pixel written above
            // is opaque.
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
            bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
            codeIV.setImageBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }

        // The dialog opens even when encoding threw; in that case its image view stays empty.
        final Dialog dialog = new Dialog(context, R.style.TranslucentDialog);
        dialog.setContentView(shareQrView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        saveToLocal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickTrackAgent.onClick(view);
                // Captures the whole QR container through the view drawing cache, not just the
                // code image, and saves it to the gallery under a fixed name.
                if (!universeQrImage.isDrawingCacheEnabled()) {
                    universeQrImage.setDrawingCacheEnabled(true);
                }
                universeQrImage.buildDrawingCache();
                Bitmap bitmap = universeQrImage.getDrawingCache();
                ImageUtil.saveImageToGallery(context, bitmap, "tui_guang_qr_code");
            }
        });

        ImageView close = shareQrView.findViewById(R.id.qr_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickTrackAgent.onClick(view);
                dialog.dismiss();
            }
        });
    }

    /**
     * Single callback for every ShareAction here. A loading dialog is shown at start and dismissed
     * on each outcome; only success runs the reporting and closes the screen.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            showLoadingDialog();
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            dismissLoadingDialog();
            // Shares started from the success page are counted and reported with the rid taken
            // from targetUrl.
            if (fromSuccessPage) {
                StatisticsUtil.simpleStatisticsPartJobIdAction(context, "C0130003", jobId);
                // Takes the text after the last '='. For "...?rid=ab12" that is "ab12". With no
                // '=' at all, lastIndexOf gives -1, so the whole URL is reported; no URL reports "".
                String ridMark = targetUrl == null ? "" : targetUrl.substring(targetUrl.lastIndexOf("=") + 1);
                reportShare(ridMark, platform);
            }

            // With buyingPatterns and fromSuccessPage both true and no stored flag for this jobId,
            // the event is sent, the custom toast shows shareToast and the flag is stored. A
            // second success for the same job only sends the event, and buyingPatterns alone also
            // sends it with no toast.
            boolean isFirstShare = SPUtil.getFirstShare(context, jobId);
            if (buyingPatterns && !isFirstShare && fromSuccessPage) {
                StatisticsUtil.simpleStatisticsTaskIdAction(context, "C0290001", jobId);
                showCustomizeShareSuccessToast(ShareActivity.this, shareToast);
                SPUtil.setFirstShare(context, jobId);
            } else if (buyingPatterns) {
                StatisticsUtil.simpleStatisticsTaskIdAction(context, "C0290001", jobId);
            }
            // Each nonzero id adds its own event independently, so several can fire for one share.
            if (jobId != 0) {
                //上报分享次数
                reportShareCount();

                StatisticsUtil.simpleStatisticsPartJobIdAction(context, "C0090002", jobId);
            }
            if (taskBaseId != 0) {
                StatisticsUtil.simpleStatisticsTaskIdAction(context, "C0170005", taskBaseId);
            }
            if (practiceId != 0) {
                StatisticsUtil.simpleStatisticsInternIdAction(context, "C0350002", practiceId);
            }

            finish();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // Failure and cancel keep the screen open so the user can pick another channel.
            dismissLoadingDialog();
            ToastUtil.showCustomizeToast(ShareActivity.this, "分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            dismissLoadingDialog();
            ToastUtil.showCustomizeToast(ShareActivity.this, "分享取消");
        }
    };

    /**
     * Receives the loaded share picture and decides how a code is drawn onto it. It holds the
     * target platform and, for WeChat, the mini-program code bitmap stored by loadMiniAppQrCode.
     */
    private class ShareImageListener implements RequestListener<Bitmap> {

        SHARE_MEDIA mediaType;
        Bitmap miniAppQrBitmap;

        public void setType(SHARE_MEDIA type) {
            this.mediaType = type;
        }

        public void setMiniAppQrBitmap(Bitmap miniAppQrBitmap) {
            this.miniAppQrBitmap = miniAppQrBitmap;
        }

        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
            ToastUtil.showShortStr("操作失败");
            // Returning false leaves the result to Glide's normal handling.
            return false;
        }

        @Override
        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
            // A submitted load calls back on Glide's worker thread; the share goes on on the main one.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                // Reposts the same call to the UI thread and ends this one; the reposted call
                // passes the check and continues.
                runOnUiThread(() -> onResourceReady(resource, model, target, dataSource, isFirstResource));
                return false;
            }
            if (resource != null) {
                // WeChat targets that have a mini-program code get that code drawn on. All other
                // cases get a QR code of targetUrl through combineQrAndShare.
                if ((SHARE_MEDIA.WEIXIN == mediaType || SHARE_MEDIA.WEIXIN_CIRCLE == mediaType) && miniAppQrBitmap != null) {
                    //合成二维码和大图分享
                    combineAndShare(resource, miniAppQrBitmap, mediaType);
                } else {
                    combineQrAndShare(resource, mediaType);
                }
            } else {
                ToastUtil.showCustomizeToast(context, "操作失败");
            }
            return false;
        }
    }

    /**
     * 分享带二维码的图片
     */
    private void shareWithImage(SHARE_MEDIA type) {

        // One listener serves the whole activity. setType must run before any load starts, because
        // the callback reads mediaType when the picture arrives.
        if (imageListener == null) {
            imageListener = new ShareImageListener();
        }
        imageListener.setType(type);

        // WeChat picture shares need the mini-program code first; loadMiniAppQrCode loads the
        // picture only after the code arrives.
        if ((SHARE_MEDIA.WEIXIN == type || SHARE_MEDIA.WEIXIN_CIRCLE == type)) {
            if (!TextUtils.isEmpty(miniAppQrUrl)) {//如果二维码获取成功了，就去加载
                loadMiniAppQrCode();
            } else {
                if (jobId > 0) {//否则，先去生成二维码
                    // Generation calls loadMiniAppQrCode once it has a URL, so the share continues
                    // from there.
                    generateMiniAppCode();
                } else {
                    ToastUtil.showShortStr("兼职数据异常");
                }
            }
        } else {
            // submit() loads without a view target, and only the listener receives the bitmap.
            Glide.with(this)
                    .asBitmap()
                    .load(sharePicture)
                    .listener(imageListener)
                    .submit();
        }
    }

    /**
     * Chains two loads: first the mini-program code, then sharePicture with the code stored in
     * imageListener. A failed code load ends silently, and a code that arrives while imageListener
     * is null is dropped.
     */
    private void loadMiniAppQrCode() {
        Glide.with(this)
                .asBitmap()
                .load(miniAppQrUrl)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        if (imageListener != null && resource != null) {
                            imageListener.setMiniAppQrBitmap(resource);
                            Glide.with(ShareActivity.this)
                                    .asBitmap()
                                    .load(sharePicture)
                                    .listener(imageListener)
                                    .submit();
                        }
                        return false;
                    }
                })
                .submit();
    }

    /**
     * Builds a 90 x 90 QR code of targetUrl. With no URL the share is refused with a message; if
     * encoding throws, a null code is passed on instead.
     */
    private void combineQrAndShare(Bitmap resource, SHARE_MEDIA share_media) {
        Bitmap qrCodeBitmap;
        try {
            if (targetUrl == null || StringUtil.isEmpty(targetUrl)) {
                ToastUtil.showCustomizeToast(context, "分享链接为空");
                return;
            } else {
                //生成二维码
                Hashtable<EncodeHintType, String> hints = new Hashtable<>();
                hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
                com.google.zxing.Writer writer = new QRCodeWriter();
                String text = targetUrl;
                // Encoded at 90 by 90 to be stamped into a corner of the share picture; the pixel
                // rows are filled the same way as in shareQrCode.
                BitMatrix bm = writer.encode(text, BarcodeFormat.QR_CODE, 90, 90, hints);

                int w = 90;
                int h = 90;

                int[] pixels = new int[w * h];

                for (int y = 0; y < h; y++) {
                    for (int x = 0; x < w; x++) {
                        if (bm.get(x, y)) {
                            pixels[y * w + x] = 0xff000000;
                        } else {
                            pixels[y * w + x] = 0xffffffff;
                        }
                    }
                }

                qrCodeBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
                qrCodeBitmap.setPixels(pixels, 0, w, 0, 0, w, h);
            }
        } catch (WriterException e) {
            e.printStackTrace();
            qrCodeBitmap = null;
        }

        // combineAndShare picks the layout by platform, so this URL code is placed like any other
        // code.
        combineAndShare(resource, qrCodeBitmap, share_media);

    }

    /**
     * WeChat and Moments use the mini-program layout and other platforms the general one, with
     * buyingPatterns passed as the layout flag. A null result, meaning the picture was too small
     * for the code, shows a failure toast; any exception is logged and nothing is shared.
     */
    public void combineAndShare(Bitmap bitmap, Bitmap qrCodeBitmap, SHARE_MEDIA share_media) {
        try {
            Bitmap resultBitmap;
            if (SHARE_MEDIA.WEIXIN == share_media || SHARE_MEDIA.WEIXIN_CIRCLE == share_media) {
                resultBitmap = combineMiniAppBitmap(bitmap, qrCodeBitmap, buyingPatterns);
            } else {
                resultBitmap = combineBitmap(bitmap, qrCodeBitmap, buyingPatterns);
            }
            if (resultBitmap == null) {
                ToastUtil.showCustomizeToast(context, "操作失败");
            } else {
                umImage = new UMImage(context, resultBitmap);
                new ShareAction(this)
                        //分享内容的平台设置
                        .setPlatform(share_media)
                        //回调监听器
                        .setCallback(shareListener)
                        //分享的内容媒体渠道
                        .withMedia(umImage)
                        //调起分享面板
                        .share();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results to the Umeng SDK so it can deliver the share outcome to
        // shareListener.
        umShareApi.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 合并二维码图片，用来分享朋友圈有水印的图片
     *
     * @param bg         背景图
     * @param fg         前景图
     * @param isTimeLine 是否分享朋友圈
     * @return 合并的新图片
     */
    public Bitmap combineMiniAppBitmap(Bitmap bg, Bitmap fg, boolean isTimeLine) {
        // Returns null when bg is null or too small for fg plus its margins; otherwise returns a
        // new bitmap of bg with fg drawn near the bottom-right corner.
        Bitmap newMap = null;
        if (bg != null) {
            int bgWidth = bg.getWidth();
            int bgHeight = bg.getHeight();
            int fgWidth = fg.getWidth();
            int fgHeight = fg.getHeight();

            int padding = 7;

            //如果是分享到朋友圈需要判断二维码是否足够去除微信添加的右下角的水印
            if (isTimeLine) {
                //检测朋友圈图片去除微信添加水印后图片是否能够放下二维码
                if (bgHeight < fgHeight + padding + 26) return null;
                // Example with isTimeLine, bg 600 by 800 and fg 200 by 200: the height needs 200 +
                // 7 + 26 = 233 and the width 200 + 7 + 33 = 240, both met, so fg is drawn at x 600
                // - 200 - 33 = 367, y 800 - 200 - 4 = 596.
                if (bgWidth < fgWidth + padding + 33) return null;
            } else {
                //检测朋友去除微信添加水印后图片是否能够放下二维码
                if (bgHeight < fgHeight + padding + 16) return null;
                // Without isTimeLine, the same sizes need a height of 223 and a width of 237, and
                // fg lands at x 387, y 580.
                if (bgWidth < fgWidth + 37) return null;
            }

            Log.i("BitmapSize", "[bgWidth " + bgWidth + "] [bgHeight " + bgHeight + "] [fgWidth " + fgWidth + "] [fgHeight " + fgHeight + "]");
            // ARGB_8888 keeps any transparency in fg. The result is a new bitmap, and bg is only
            // read.
            newMap = Bitmap.createBitmap(bgWidth, bgHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(newMap);
            canvas.drawBitmap(bg, 0, 0, null);

            //判断是否是朋友圈绘制二维码位置
            if (isTimeLine) {
                canvas.drawBitmap(fg, bgWidth - fgWidth - 33, bgHeight - fgHeight - 4, null);
            } else {
                canvas.drawBitmap(fg, bgWidth - fgWidth - 13, bgHeight - fgHeight - 20, null);
            }
            canvas.save(Canvas.ALL_SAVE_FLAG);
            canvas.restore();
        }
        return newMap;
    }

    /**
     * 合并二维码图片
     *
     * @param bg         背景图
     * @param fg         前景图
     * @param isTimeLine 是否分享朋友圈
     * @return 合并的新图片
     */
    public Bitmap combineBitmap(Bitmap bg, Bitmap fg, boolean isTimeLine) {
        // Runs the same checks as combineMiniAppBitmap, but the margins checked equal the offsets
        // drawn, so a returned bitmap always has fg fully inside bg.
        Bitmap newMap = null;
        if (bg != null) {
            int bgWidth = bg.getWidth();
            int bgHeight = bg.getHeight();
            int fgWidth = fg.getWidth();
            int fgHeight = fg.getHeight();

            //如果是分享到朋友圈需要判断二维码是否足够去除微信添加的右下角的水印
            if (isTimeLine) {
                //检测朋友圈图片去除微信添加水印后图片是否能够放下二维码
                if (bgHeight < fgHeight + 38) return null;
                if (bgWidth < fgWidth + 27) return null;
            } else {
                //检测朋友去除微信添加水印后图片是否能够放下二维码
                if (bgHeight < fgHeight + 40) return null;
                if (bgWidth < fgWidth + 26) return null;
            }

            Log.i("BitmapSize", "[bgWidth " + bgWidth + "] [bgHeight " + bgHeight + "] [fgWidth " + fgWidth + "] [fgHeight " + fgHeight + "]");
            newMap = Bitmap.createBitmap(bgWidth, bgHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(newMap);
            canvas.drawBitmap(bg, 0, 0, null);
            //判断是否是朋友圈绘制二维码位置
            if (isTimeLine) {
                // Example: a 300 by 300 bg with the 90 by 90 URL code and isTimeLine gives x 300 -
                // 90 - 27 = 183 and y 300 - 90 - 38 = 172; without isTimeLine it gives x 184 and y
                // 170.
                canvas.drawBitmap(fg, bgWidth - fgWidth - 27, bgHeight - fgHeight - 38, null);
            } else {
                canvas.drawBitmap(fg, bgWidth - fgWidth - 26, bgHeight - fgHeight - 40, null);
            }
            canvas.save(Canvas.ALL_SAVE_FLAG);
            canvas.restore();
        }
        return newMap;
    }

    /**
     * Builds the mini-program code URL from two parts: the page is miniAppShare before its first
     * '?', and the scene is the targetUrl text after the first '?' with long parameter names
     * shortened. The URL is stored in miniAppQrUrl, and loading starts at once if it is non-empty.
     */
    private void generateMiniAppCode() {
        String[] miniAppShareUriArr = new String[2];
        if (!TextUtils.isEmpty(miniAppShare)) {
            try {
                miniAppShareUriArr = miniAppShare.split("\\?");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String[] targetUrlUriArr = new String[2];
        if (!TextUtils.isEmpty(targetUrl)) {
            try {
                targetUrlUriArr = targetUrl.split("\\?");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String scene = "";
        String page = "";

        // When miniAppShare is empty, the placeholder array holds nulls, so page ends up null
        // rather than empty.
        if (miniAppShareUriArr != null && miniAppShareUriArr.length > 0) {
            page = miniAppShareUriArr[0];
        }

        // A targetUrl without '?' splits into one element, which leaves scene empty.
        if (targetUrlUriArr != null && targetUrlUriArr.length > 1) {
            String targetUrlParams = targetUrlUriArr[1];
            if (!TextUtils.isEmpty(targetUrlParams)) {
                // Example: partJobId=5&shareUserId=7&user=3 becomes pid=5&sid=7&u=3. These are
                // plain substring replacements, so any other name containing user is shortened
                // too.
                targetUrlParams = targetUrlParams.replace("partJobId", "pid");
                targetUrlParams = targetUrlParams.replace("shareUserId", "sid");
                targetUrlParams = targetUrlParams.replace("shareFrom", "sf");
                targetUrlParams = targetUrlParams.replace("user", "u");
                scene = targetUrlParams;
            }
        }

        miniAppQrUrl = MiniCodeUtil.buildCode(scene, page);
        if (TextUtils.isEmpty(miniAppQrUrl)) {
            ToastUtil.showShortStr("获取分享小程序码失败");
        } else{
            loadMiniAppQrCode();
        }
    }

    /**
     * buyingPatterns gates the first-share toast and is also the layout flag passed to the bitmap
     * combiners; shareToast holds that toast's text.
     */
    private boolean buyingPatterns;
    private String shareToast;
    private boolean salarySharePlus;
    private boolean needClickCallback;//默认false

    @Override
    protected void onResume() {
        super.onResume();
        // hasShared is set after an external app is launched, so the first resume after returning
        // closes the screen even if no result callback arrived.
        if (hasShared) {
            finish();
        }
    }

    /**
     * Static, so any context can show it. It displays msg in a custom layout, centred on screen,
     * for the short duration.
     */
    public static void showCustomizeShareSuccessToast(Context context, String msg) {
        View toastRoot = LayoutInflater.from(context).inflate(R.layout.common_universal_share_toast_view, null);
        TextView toastTV = toastRoot.findViewById(R.id.toast_tv);
        toastTV.setText(msg);
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(toastRoot);
        toast.show();
    }

}
