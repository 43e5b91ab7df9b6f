/*
 * Hosts a web page in a QtsWebView and exposes native features to it through a JS bridge. setupUI
 * reads the intent extras (URL, share fields, flags) and configures WebSettings. It then loads
 * inline HTML, or it calls initViews to attach the chrome client, the page client, the bridge
 * subscribers and the download handling. On the URL path the page itself loads in onResume, once
 * the view has no URL yet. The JsBridgeListener methods update shared fields such as shareTitle,
 * shareLink and needRefresh, and answer the page with a JSON ResponseMessage; onActivityResult
 * routes the picker, login and share SDK results back.
 */
package com.galrarel.customer;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.galrarel.base.BaseActivity;
import com.obdatix.common.entity.PushMessageBean;
import com.obdatix.common.entity.RegistrationJsBean;
import com.obdatix.common.jsbridge.CallNativeHandler;
import com.obdatix.common.jsbridge.DefaultMessageHandler;
import com.obdatix.common.jsbridge.JsBridgeListener;
import com.obdatix.common.jsbridge.QtsWebView;
import com.obdatix.common.jsbridge.QtsWebViewClient;
import com.obdatix.common.jsbridge.bean.DisplayHeadBean;
import com.obdatix.common.jsbridge.bean.JumpBean;
import com.obdatix.common.jsbridge.bean.NativeTitleBean;
import com.obdatix.common.jsbridge.bean.RefreshBean;
import com.obdatix.common.jsbridge.bean.ShareBean;
import com.obdatix.common.jsbridge.bean.UserInfoBean;
import com.obdatix.common.jsbridge.handlerIm.CommonJumpSubscribe;
import com.obdatix.common.jsbridge.handlerIm.CopyToClipBoardSubscribe;
import com.obdatix.common.jsbridge.handlerIm.GetStartEventSubscribe;
import com.obdatix.common.jsbridge.handlerIm.GetUserInfoSubScribe;
import com.obdatix.common.jsbridge.handlerIm.SetStartEventSubscribe;
import com.obdatix.common.jsbridge.handlerIm.InitShareInfoSubscribe;
import com.obdatix.common.jsbridge.handlerIm.OpenSharePanelSubscribe;
import com.obdatix.common.jsbridge.handlerIm.RefreshSubscribe;
import com.obdatix.common.jsbridge.handlerIm.SetNativeTitleSubscribe;
import com.obdatix.common.util.DBUtil;
import com.obdatix.common.util.SPUtil;
import com.obdatix.common.util.ActivityLauncher;
import com.obdatix.common.util.ShareUtil;
import com.obdatix.common.util.StringUtil;
import com.obdatix.common.util.GsonUtil;
import com.obdatix.common.util.BroadcastUtil;
import com.obdatix.common.util.LoginUtil;
import com.obdatix.common.util.DeviceInfoUtil;
import com.obdatix.customer.MainFragmentActivity;
import com.obdatix.jsbridge.QtsJsBridge;
import com.obdatix.jsbridge.message.ResponseMessage;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;
import com.obdatix.lib.qtsrouterapi.route.util.RouteParamParser;
import com.umeng.socialize.UMShareAPI;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/common/baseweb")
public class BaseWebActivity extends BaseActivity implements JsBridgeListener, QtsWebViewClient.WebViewListener {

    protected QtsWebView webView;
    private Context context;
    private ProgressBar progressBar;
    private String url;
    /**
     * When true, finish always takes the relaunch branch, even if the main screen was already
     * launched.
     */
    private boolean isAd;
    /**
     * finish compares this against fixed source tags to decide whether to set RESULT_OK.
     */
    private String from = "";
    /**
     * When true, back closes the screen instead of stepping back through web history; onPageStart
     * resets it to false on every page load.
     */
    protected boolean finishOnBack = false;
    private QtsJsBridge jsBridge;
    /**
     * All the file chooser variants share this request code; onActivityResult picks the pending
     * callback by SDK level.
     */
    private final static int FILE_CHOOSER_REQUEST_CODE = 1;// 表单的结果回调
    /**
     * Pending single-URI callback from the older openFileChooser paths; it is set to null after
     * one result is delivered.
     */
    private ValueCallback<Uri> fileUploadCallback;
    /**
     * Pending array callback from onShowFileChooser; it is answered or set to null before another
     * chooser opens.
     */
    private ValueCallback<Uri[]> fileUploadCallbackLollipop;

    /**
     * Set by the page through refresh(). When true, onResume reloads an already loaded page.
     */
    private boolean needRefresh = false;

    /**
     * Seeded from the intent extras and overwritten by initShareInfo. An empty shareLink falls
     * back to url when sharing.
     */
    private String shareContent, shareTitle, shareImage, shareLink;
    private boolean showCopyUrl = false;
    private String content;
    /**
     * Page callback kept by showLogin while the login screen is open, and answered in
     * onActivityResult.
     */
    private CallBackFunction loginCallback;
    /**
     * Kept distinct from FILE_CHOOSER_REQUEST_CODE (1), so onActivityResult can tell the two
     * results apart.
     */
    private final int LOGIN_REQUEST_CODE = 2;

    @Override
    public void setupUI(Bundle savedInstanceState) {
        setContentView(R.layout.layout_webview_new);
        context = BaseWebActivity.this;
        showTitleWithBack();
        progressBar = (ProgressBar) findViewById(R.id.web_progress_bar);
        LinearLayout rooterView = (LinearLayout) findViewById(R.id.ll_webview_container);

        // The WebView is built in code and replaces all children of the container; if the
        // container is missing, the view is configured but never shown.
        webView = new QtsWebView(this);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (null != rooterView) {
            rooterView.removeAllViews();
            rooterView.addView(webView, params);
        }

        Bundle args = this.getIntent().getExtras();
        if (args != null) {
            // prdUrl wins; targetUrl is read only when prdUrl is absent, since the default is
            // null.
            url = RouteParamParser.parse(args, "prdUrl", null);
            if (url == null) {
                url = RouteParamParser.parse(args, "targetUrl", null);
            }
            shareTitle = RouteParamParser.parse(args, "shareTitle", null);
            isAd = RouteParamParser.parse(args, "isAd", false);
            shareContent = RouteParamParser.parse(args, "shareContent", "");
            shareImage = RouteParamParser.parse(args, "shareImage", "");
            from = RouteParamParser.parse(args, "from", "");
            content = RouteParamParser.parse(args, "content", "");
            // A serialized push message in the extras triggers a notification through
            // sendPushNotification.
            PushMessageBean pushMessageBean = (PushMessageBean) args.getSerializable("PushMessageBean");
            if (pushMessageBean != null) {
                sendPushNotification(pushMessageBean);
            }
            boolean isShowHomePagePop = RouteParamParser.parse(args, "isShowHomePagePop", false);
            if (isShowHomePagePop) {
                // Clears the stored company-pay notice flag and broadcasts HOMEUPUI with no
                // payload.
                SPUtil.setCompanyPayNotify(context, false);
                BroadcastUtil.sendBroad(context, "HOMEUPUI", null);
            }
        }

        if (args != null) {
            // Defaults to true, so only an explicit false hides the title bar.
            boolean visible = RouteParamParser.parse(args, "visible", true);
            if (!(visible)) {
                setTitleVisibility(View.GONE);
            }
        }
        // A share button is shown only when share text came in the extras; toShare applies the
        // same check.
        if (!StringUtil.isEmpty(shareContent)) {
            showShareButton();
        }

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);//缩放功能
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setGeolocationEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setGeolocationDatabasePath(getFilesDir().getPath());
        // Keeps the platform user agent and appends a fixed app suffix, which pages then receive
        // with each request.
        String userAgent = settings.getUserAgentString() + "-qtsapp-student-android-4.35.0";
        settings.setUserAgentString(userAgent);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);//允许JS自动打开窗口
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);//缓存模式
        settings.setAppCacheEnabled(true);//缓存存储
        settings.setAllowFileAccess(true);//设置可以访问文件
        webView.requestFocus();
        // setMixedContentMode exists from API 21; compatibility mode lets some insecure
        // sub-resources load on secure pages.
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Inline content takes precedence over url and skips initViews, so that path gets no
        // chrome client, bridge or download handler. With neither value present, a toast is shown
        // and the screen closes.
        if (!StringUtil.isEmpty(content)) {
            webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
        } else {
            if (StringUtil.isEmpty(url)) {
                showToast(getString(R.string.extras_error));
                finish();
            } else {
                initViews();
            }
        }
    }


    private void sendPushNotification(PushMessageBean bean) {
        // The numeric data id is sent as a string together with the type and the push order
        // number.
        com.obdatix.common.util.push.PushMessageSender.getInstance().sendNotificationMsg(context,
                bean.getType(), String.valueOf(bean.getDataId()), bean.getPushOrderNumber());
    }

    /**
     * Must run before the page loads so the bridge, the clients and the listener are in place when
     * the page starts.
     */
    private void initViews() {
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar hides; any lower value shows it again if hidden, so a later load
                // shows progress anew.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (progressBar.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            // 旧版本WebView的隐藏文件选择回调
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                fileUploadCallback = uploadMsg;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                BaseWebActivity.this.startActivityForResult(Intent.createChooser(intent, "选择图片"), FILE_CHOOSER_REQUEST_CODE);


            }

            // Unlike the other two overloads, this variant accepts any MIME type.
            public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                fileUploadCallback = uploadMsg;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                BaseWebActivity.this.startActivityForResult(Intent.createChooser(intent, "选择图片"), FILE_CHOOSER_REQUEST_CODE);

            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                fileUploadCallback = uploadMsg;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                BaseWebActivity.this.startActivityForResult(Intent.createChooser(intent, "选择图片"), FILE_CHOOSER_REQUEST_CODE);

            }

            //For Android 5.0+
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {

                // An earlier unanswered callback first gets null, because WebView expects each
                // chooser callback to receive one value.
                if (fileUploadCallbackLollipop != null) {
                    fileUploadCallbackLollipop.onReceiveValue(null);
                    fileUploadCallbackLollipop = null;
                }
                fileUploadCallbackLollipop = filePathCallback;

                // createIntent builds the picker intent from the accept types that the page
                // requested.
                Intent intent = fileChooserParams.createIntent();
                try {
                    startActivityForResult(intent, FILE_CHOOSER_REQUEST_CODE);
                } catch (ActivityNotFoundException e) {
                    // No picker app exists, so the callback is dropped; returning false tells
                    // WebView the chooser was not shown.
                    fileUploadCallbackLollipop = null;
                    return false;
                }
                return true;
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Allow grants location to this origin; deny or cancel refuses. The third
                // argument, false, means the choice is not retained.
                new AlertDialog.Builder(BaseWebActivity.this)
                        .setMessage(origin + " 想要获取你的位置")
                        .setPositiveButton("允许", (dialog, which) -> callback.invoke(origin, true, false))
                        .setNegativeButton("不允许", (dialog, which) -> callback.invoke(origin, false, false))
                        .setOnCancelListener(dialog -> callback.invoke(origin, false, false))
                        .show();
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }
        });


        QtsWebViewClient webViewClient = new QtsWebViewClient(this.webView, this);
        // Page-start events reach onPageStart through this listener, which resets finishOnBack.
        webViewClient.setListener(this);//监听回调
        webView.setWebViewClient(webViewClient);

        // The bridge is injected first because both the callNative handler and the default handler
        // feed its message dispatcher. The dispatcher routes to the subscribers below, each built
        // with this activity as its listener.
        jsBridge = QtsJsBridge.inject(webView);
        webView.registerHandler("callNative", new CallNativeHandler(jsBridge.getMessageDispatcher()));
        webView.setDefaultHandler(new DefaultMessageHandler(jsBridge.getMessageDispatcher()));

        jsBridge.subscribe( new com.obdatix.common.jsbridge.handlerIm.DisplayHeadSubscribe(this));
        jsBridge.subscribe(new com.obdatix.common.jsbridge.handlerIm.DisplayShareBtnSubscribe(this));
        jsBridge.subscribe(new RefreshSubscribe(this));
        jsBridge.subscribe(new GetUserInfoSubScribe(this));
        jsBridge.subscribe(new CopyToClipBoardSubscribe(this));
        jsBridge.subscribe(new InitShareInfoSubscribe(this));
        jsBridge.subscribe(new OpenSharePanelSubscribe(this));
        jsBridge.subscribe(new com.obdatix.common.jsbridge.handlerIm.InitRightJumpSubscribe(this));
        jsBridge.subscribe(new SetNativeTitleSubscribe(this));
        jsBridge.subscribe(new CommonJumpSubscribe(this));
        jsBridge.subscribe(new SetStartEventSubscribe(this));
        jsBridge.subscribe(new GetStartEventSubscribe(this));

        // Downloads go to an external app through ACTION_VIEW; the url parameter here shadows the
        // field.
        webView.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // 没有可处理该链接的应用
            }
        });


    }

    /**
     * On API 19 and above the string runs as script through evaluateJs, so callers pass a
     * javascript: string; older versions load it as a URL.
     */
    private void loadUrl(String url) {
        if (Build.VERSION.SDK_INT >= 19) { //记得写版本的判断
            // 因为该方法在 Android 4.4 版本才可使用，所以使用时需进行版本判断
            evaluateJs(url);
        } else {
            webView.loadUrl(url);
        }
    }

    @TargetApi(19)
    private void evaluateJs(String js) {
        // The script's return value is not needed, so no result callback is given.
        webView.evaluateJavascript(js, null);


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == FILE_CHOOSER_REQUEST_CODE) { // 选择图片

            // The choice follows the SDK level, matching which chooser API the WebView used to set
            // a callback.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (null == fileUploadCallbackLollipop) {
                    return;
                }

                fileUploadCallbackLollipop.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));//parseResult方法用来解析

                // Clearing the callback after its single result lets the next onShowFileChooser
                // start without answering a stale callback.
                fileUploadCallbackLollipop = null;
            } else {
                if (null == fileUploadCallback) {
                    return;
                }
                // A cancelled pick or a missing intent sends null, telling the page no file was
                // chosen.
                Uri result = intent == null || resultCode != RESULT_OK ? null : intent
                        .getData();
                fileUploadCallback.onReceiveValue(result);
                fileUploadCallback = null;
            }
        } else if (requestCode == LOGIN_REQUEST_CODE) {
            // Checked after the login screen returns: if logged in, the page gets user info;
            // otherwise it gets a response with code 4002.
            if (!LoginUtil.isLogout(this)) {
                if (loginCallback != null) sendUserInfo(loginCallback);
            } else {
                if (loginCallback != null) {
                    ResponseMessage responseMessage = new ResponseMessage();
                    responseMessage.setCode(4002);
                    loginCallback.onCallBack(GsonUtil.GsonString(responseMessage));
                }
            }

        } else {
                // Every other request code goes to the share SDK.
                UMShareAPI.get(this).onActivityResult(requestCode, resultCode, intent);


        }
    }

    /**
     * Builds a code 0 response with the token, device id, city name and id, coordinates, JWT and
     * user id read from local storage, and passes its JSON to the page callback.
     */
    private void sendUserInfo(CallBackFunction callback) {
        ResponseMessage responseMessage = new ResponseMessage();
        responseMessage.setCode(0);
        UserInfoBean userInfo = new UserInfoBean();
        userInfo.setAppKey("QTSHE_ANDROID_MJ_USER");
        userInfo.setToken(DBUtil.getToken(this));
        userInfo.setDeviceId(DeviceInfoUtil.getIMEI(this));
        userInfo.setTownName(SPUtil.getLocationCity(this));
        userInfo.setVersion("4.35.0");
        userInfo.setTownId(DBUtil.getCityId(this));
        userInfo.setLongitude(SPUtil.getLongitude(this));
        userInfo.setLatitude(SPUtil.getLatitude(this));
        userInfo.setJwtToken(DBUtil.getJwt(this));
        userInfo.setUserId(DBUtil.getUserId(this));
        responseMessage.setData(userInfo);
        callback.onCallBack(GsonUtil.GsonString(responseMessage));
    }

    @Override
    public void base_back_bottom(View v) {
        if (finishOnBack) {
            finish();
        } else {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true only when it stepped back in history; when the screen closes it returns
        // false.
        boolean handled = false; // 重写按键按下事件
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (finishOnBack) {
                finish();
            } else {
                if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                    webView.goBack();
                    handled = true;
                } else {
                    finish();
                }
            }
        }
        return handled;
    }

    protected void dialPhone(String telephone) {
        // The string is parsed unchanged, so it must already carry its URI scheme. ACTION_DIAL
        // only opens the dialer and does not place the call.
        Uri uri = Uri.parse(telephone);
        Intent it = new Intent(Intent.ACTION_DIAL, uri);
        try {
            startActivity(it);
        } catch (ActivityNotFoundException e) {
            // 设备没有拨号应用
        }
    }

    @Override
    public void toShare(View v) {
        super.toShare(v);
        // Nothing is shared unless shareContent is non-empty; a page-set shareLink takes
        // precedence over url.
        if (!StringUtil.isEmpty(shareContent)) {
            if (StringUtil.isEmpty(shareLink)) {
                ShareUtil.showShare(this, shareImage, shareTitle, shareContent, url, false, showCopyUrl);
            } else {
                ShareUtil.showShare(this, shareImage, shareTitle, shareContent, shareLink, false, showCopyUrl);
            }
        }
    }

    @Override
    public void finish() {
        // The activity is removed from the app manager's stack before any relaunch decision.
        com.galrarel.base.AppManager.getAppManager().removeActivity(this);
        if (com.obdatix.common.config.AppState.isMainLaunched && !isAd) {
            // RESULT_OK is set only for these three source tags; any other source closes with no
            // result set.
            if (from.equals("userresume_zm") || from.equals("homeme_zm") || from.equals("homeme_qtbao")) {
                this.setResult(RESULT_OK);
            }
        } else {
            //从外部跳转，点击手机上面返回按钮，app restart
            int cityId = DBUtil.getCityId(getApplicationContext());
            // When the stored city id is 0, city selection opens; otherwise the main screen opens
            // before this screen closes.
            if (cityId == 0) {
                ActivityLauncher.startActivity(context, SelectCityActivity.class);
            } else {
                ActivityLauncher.startActivity(context, MainFragmentActivity.class);
            }
        }
        super.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume after initViews loads url because the view has no URL yet. Later
        // resumes reload only when the page asked for it through refresh.
        if (webView != null) {
            if (StringUtil.isEmpty(webView.getUrl())) {
                webView.loadUrl(url);
            } else {
                if (needRefresh) {
                    webView.reload();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The broadcast goes out before teardown, with no payload.
        BroadcastUtil.sendBroad(this, "NEW_USER_TAST_FINISH", null);
        if (webView != null) {
            // The WebView is removed from its parent before destroy(), since destroy should not
            // run on a view still attached to the window.
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.destroy();
        }
        super.onDestroy();
    }

    /**
     * A partJobId of 0 leaves registrationSuccess at the bean's default; any other id, such as 42,
     * sets it to true. The id is always written to the JSON.
     */
    private String buildRegistrationJson(long partJobId) {
        RegistrationJsBean bean = new RegistrationJsBean();
        if (partJobId != 0) {
            bean.setRegistrationSuccess(true);
        }
        bean.setPartJobId(partJobId);
        return GsonUtil.GsonString(bean);
    }

    class RegistrationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra gives 0. The JSON becomes the argument of the page function
            // setRegistrationData.
            long partJobId = intent.getLongExtra("partJobId", 0);
            BaseWebActivity.this.loadUrl("javascript:setRegistrationData(" + buildRegistrationJson(partJobId) + ")");
        }
    }

    @Override
    public void onPageStart(WebView view, String url, Bitmap favicon) {
        // Each new page restores history-based back navigation.
        finishOnBack = false;
    }

    @Override
    public void onPageFinish() {
    }

    @Override
    public void onCallPhone(String phoneNumber) {
        dialPhone(phoneNumber);
    }

    @Override
    public void setNTitle(String title) {
        setTitleText(title);
    }

    @Override
    public void displayHead(DisplayHeadBean bean, CallBackFunction callback) {
        // runOnUiThread makes the view changes run on the main thread, whatever thread the bridge
        // calls from. The reply is a default ResponseMessage.
        runOnUiThread(() -> {
            if (bean.isShow()) {
                setTitleVisibility(View.VISIBLE);
            } else {
                setTitleVisibility(View.GONE);
            }
            callback.onCallBack(GsonUtil.GsonString(new ResponseMessage()));
        });
    }

    @Override
    public void setNativeTitle(NativeTitleBean bean, CallBackFunction callback) {
        runOnUiThread(() -> {
            ResponseMessage responseMessage = new ResponseMessage();
            // An empty title is rejected with code -1 and a message, and the current title is
            // kept.
            if (!TextUtils.isEmpty(bean.getTitle())) {
                setTitleText(bean.getTitle());
                callback.onCallBack(GsonUtil.GsonString(responseMessage));
            } else {
                responseMessage.setCode(-1);
                responseMessage.setMsg("title为空");
                callback.onCallBack(GsonUtil.GsonString(responseMessage));
            }
        });

    }

    @Override
    public void initShareInfo(ShareBean bean, CallBackFunction callback) {
        runOnUiThread(() -> {
            // Only non-empty fields overwrite the stored values, so a partial update keeps earlier
            // ones; showCopyUrl is always replaced.
            if (!TextUtils.isEmpty(bean.getImgUrl())) {
                shareImage = bean.getImgUrl();
            }
            if (!TextUtils.isEmpty(bean.getDesc())) {
                shareContent = bean.getDesc();
            }
            if (!TextUtils.isEmpty(bean.getTitle())) {
                shareTitle = bean.getTitle();
            }
            if (!TextUtils.isEmpty(bean.getLink())) {
                shareLink = bean.getLink();
            }
            showCopyUrl = bean.isShowCopyUrl();
            // The share button and the right button are shown one at a time: showing share hides
            // the right button.
            if (bean.isShowBtn()) {
                showShareButton();
                setRightVisibility(View.GONE);
            } else {
                hideShareButton();
            }
            callback.onCallBack(GsonUtil.GsonString(new ResponseMessage()));
        });
    }

    @Override
    public void openSharePannel(CallBackFunction callback) {
        runOnUiThread(() -> {
            // Unlike toShare, the panel opens even when shareContent is empty; the link falls back
            // to url.
            ShareUtil.showShare(this, shareImage, shareTitle, shareContent, StringUtil.isEmpty(shareLink) ? url : shareLink, null, showCopyUrl);
            callback.onCallBack(GsonUtil.GsonString(new ResponseMessage()));
        });
    }

    @Override
    public void initRightJump(JumpBean bean, CallBackFunction callback) {
        runOnUiThread(() -> {
            // The right button opens another instance of this screen, with the text as its title
            // and the bean's URL as prdUrl.
            if (!TextUtils.isEmpty(bean.getText())) {
                setRightTextColor(R.color.green_v46);
                setRightButton(bean.getText(), v -> {
                    Bundle b = new Bundle();
                    b.putString("title", StringUtil.getNonNUllString(bean.getText()));
                    b.putString("prdUrl", bean.getUrl());
                    ActivityLauncher.startActivity(context, BaseWebActivity.class, b);
                });
            }
            // Showing the right button hides the share button, the reverse of initShareInfo.
            if (bean.isShowBtn()) {
                setRightVisibility(View.VISIBLE);
                hideShareButton();
            } else {
                setRightVisibility(View.GONE);
            }
            callback.onCallBack(GsonUtil.GsonString(new ResponseMessage()));
        });

    }

    @Override
    public void disPlayShareBtn(DisplayHeadBean bean, CallBackFunction callback) {
        runOnUiThread(() -> {
            if (bean.isShow()) {
                showShareButton();
                setRightVisibility(View.GONE);
            } else {
                hideShareButton();
            }
            callback.onCallBack(GsonUtil.GsonString(new ResponseMessage()));
        });
    }

    @Override
    public void showLogin(CallBackFunction callback) {
        // When logged out, the callback is kept and login opens for result; onActivityResult
        // answers it later. Otherwise the page gets user info at once.
        if (LoginUtil.isLogout(context)) {
            this.loginCallback = callback;
            RouteBuilder.newInstance("/me/login").navigation(this, LOGIN_REQUEST_CODE);
        } else {
            sendUserInfo(callback);
        }
    }

    @Override
    public void refresh(RefreshBean bean) {
        // Only stored here; the reload happens the next time onResume runs.
        needRefresh = bean.refresh;
    }


}
