/*
 * Drives BaseWebActivity against a stub BackendServer. Pages are opened through WebRouter's route,
 * and the JavaScript bridge is called the way a page calls it, with the reply read back from the
 * last script the WebView evaluated. The tests cover user info and sharing, silence toward pages
 * of another origin, the location prompt, the back key, and what back does depending on whether a
 * main screen is open.
 */
package com.galrarel.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;

import androidx.appcompat.app.AlertDialog;

import org.robolectric.RuntimeEnvironment;

import com.obdatix.common.app.CommonApplication;
import com.obdatix.common.jsbridge.QtsWebView;
import com.obdatix.common.route.routers.WebRouter;
import com.obdatix.common.share.ShareActivity;
import com.obdatix.common.util.DBUtil;
import com.obdatix.customer.MainFragmentActivity;
import com.obdatix.customer.jobs.homepage.ui.HomePageFragmentTest;
import com.obdatix.customer.me.ui.ResumeBackend;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import stub.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = CommonApplication.class)
public class BaseWebActivityTest {

    private BackendServer server;
    private String pageUrl;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer().start();
        // Points app.host at the stub server. pageUrl is a page served under that server's base
        // URL.
        System.setProperty("app.host", server.baseUrl());
        pageUrl = server.baseUrl() + "web/page";
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void thePageOpenedByItsRouteGetsTheUserInfoAndItsShareButtonOpensTheShareScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DBUtil.setToken(app, "token-1");
        DBUtil.setUserId(app, "42");
        BaseWebActivity web = open();
        ShadowWebView shadowWeb = shadowOf(web.webView);
        assertEquals(pageUrl, shadowWeb.getLastLoadedUrl());
        // Reads the page straight from the stub server to confirm its script calls getUserInfo,
        // the call made below.
        try (InputStream in = new URL(pageUrl).openStream()) {
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("'getUserInfo'"));
        }

        // The reply carries code 0 along with the user id and token stored through DBUtil above.
        JSONObject user = call(web, "getUserInfo", "{}", "cb1");
        assertEquals(0, user.getInt("code"));
        assertEquals("42", user.getJSONObject("data").getString("userId"));
        assertEquals("token-1", user.getJSONObject("data").getString("token"));

        // After initShareInfo, toShare starts ShareActivity with the stored link as targetUrl and
        // the description as jobContent.
        call(web, "initShareInfo", "{\"title\":\"T\",\"desc\":\"D\",\"link\":\"" + pageUrl + "?s=1\",\"showBtn\":true}", "cb2");
        web.toShare(null);
        Intent share = shadowOf(web).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(pageUrl + "?s=1", share.getStringExtra("targetUrl"));
        assertEquals("D", share.getStringExtra("jobContent"));
    }

    @Test
    public void aPageReachedThroughALinkToAnotherOriginGetsNoAnswerFromTheBridge() throws Exception {
        DBUtil.setToken(RuntimeEnvironment.getApplication(), "token-1");
        BaseWebActivity web = open();
        ShadowWebView shadowWeb = shadowOf(web.webView);
        shadowWeb.pushEntryToHistory("https://third-party.example.org/page");

        QtsWebView.JsInterface bridge = (QtsWebView.JsInterface) shadowWeb.getJavascriptInterface(QtsWebView.INTERFACE_NAME);
        bridge.send("callNative", "{\"method\":\"getUserInfo\",\"params\":{}}", "cb1");
        shadowOf(Looper.getMainLooper()).idle();
        // No script was evaluated at all, so a page of another origin gets neither a reply nor an
        // error.
        assertNull(shadowWeb.getLastEvaluatedJavascript());

        // Back on a page of the stub's origin, even with a query string, the same call is answered
        // again.
        shadowWeb.pushEntryToHistory(pageUrl + "?next=1");
        assertEquals("token-1", call(web, "getUserInfo", "{}", "cb2").getJSONObject("data").getString("token"));
    }

    @Test
    public void aPageAskingForTheLocationGetsItOnlyWhenTheUserAllowsIt() {
        BaseWebActivity web = open();
        WebChromeClient chrome = shadowOf(web.webView).getWebChromeClient();
        List<Boolean> answers = new ArrayList<>();

        // The prompt opens a dialog and gives no answer until a button is pressed.
        chrome.onGeolocationPermissionsShowPrompt("https://a.example.org", (origin, allow, retain) -> answers.add(allow));
        assertTrue(answers.isEmpty());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The first prompt was refused with the negative button; this second one is allowed with
        // the positive button, so answers reads false then true.
        chrome.onGeolocationPermissionsShowPrompt("https://a.example.org", (origin, allow, retain) -> answers.add(allow));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(false, true), answers);
    }

    @Test
    public void aPageOpeningTheSharePanelWithoutAShareLinkSharesItsOwnUrl() throws Exception {
        BaseWebActivity web = open();

        // With no share info set, the panel shares the page's own URL.
        assertEquals(0, call(web, "openSharePanel", "{}", "cb1").getInt("code"));
        Intent share = shadowOf(web).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(pageUrl, share.getStringExtra("targetUrl"));
    }

    @Test
    public void backStepsBackInThePageThenClosesAndOtherKeysLeaveTheScreenOpen() {
        BaseWebActivity web = open();
        ShadowWebView shadowWeb = shadowOf(web.webView);

        // A key other than back leaves the activity open.
        web.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertFalse(web.isFinishing());

        shadowWeb.setCanGoBack(true);
        // While the WebView can go back, back steps back once instead of closing.
        web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowWeb.getGoBackInvocations());
        assertFalse(web.isFinishing());

        shadowWeb.setCanGoBack(false);
        web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(web.isFinishing());
    }

    @Test
    public void aPageOpenedFromTheMainScreenClosesBackToItAndOneOpenedOnItsOwnOpensTheMainScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DBUtil.setToken(app, server.store().openSession(server.store().userByPhone("13800000001")));
        ActivityController<MainFragmentActivity> main = HomePageFragmentTest.openMainScreen(87, "杭州");
        // The new-user tab's raffle tile opens its page from the main screen.
        ArrayList<View> raffle = new ArrayList<>();
        ResumeBackend.waitFor(() -> {
            main.get().getWindow().getDecorView().findViewsWithText(raffle, "幸运抽奖", View.FIND_VIEWS_WITH_TEXT);
            return !raffle.isEmpty();
        });
        ((View) raffle.get(0).getParent()).performClick();
        BaseWebActivity web = Robolectric.buildActivity(BaseWebActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup().get();
        web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(web.isFinishing());
        // Opened from a live main screen, back only finishes the page and starts no other
        // activity.
        assertNull(shadowOf(app).getNextStartedActivity());

        // With the main screen destroyed, the next page opened on its own has none to return to.
        main.pause().stop().destroy();
        web = open();
        web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back on that page starts MainFragmentActivity.
        assertEquals(MainFragmentActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    private BaseWebActivity open() {
        Application app = RuntimeEnvironment.getApplication();
        WebRouter.routeToBaseWebActivity(app, pageUrl);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(BaseWebActivity.class, intent).setup().get();
    }

    /** Calls the bridge as the page does and returns the reply handed back to the page. */
    private static JSONObject call(BaseWebActivity web, String method, String params, String callbackId) throws Exception {
        QtsWebView.JsInterface bridge = (QtsWebView.JsInterface) shadowOf(web.webView).getJavascriptInterface(QtsWebView.INTERFACE_NAME);
        // Sends the same callNative message a page sends: method and params in one JSON string,
        // with the callback id passed separately.
        bridge.send("callNative", "{\"method\":\"" + method + "\",\"params\":" + params + "}", callbackId);
        shadowOf(Looper.getMainLooper()).idle();
        String js = shadowOf(web.webView).getLastEvaluatedJavascript();
        // The reply is evaluated as window.QtsBridgeReply(quoted callback id, quoted JSON).
        // Checking this prefix proves the answer went to this callback.
        String prefix = "window.QtsBridgeReply(" + JSONObject.quote(callbackId) + ",";
        assertTrue(js, js.startsWith(prefix));
        // Cutting the prefix and the closing parenthesis leaves the string literal that holds the
        // reply.
        String quoted = js.substring(prefix.length(), js.length() - 1);
        // Wrapping the literal as the value of field r lets JSONObject unquote it, and the
        // unquoted text is then parsed as the reply. For example, the literal "{\"code\":0}"
        // yields an object whose code is 0.
        return new JSONObject(new JSONObject("{\"r\":" + quoted + "}").getString("r"));
    }
}
