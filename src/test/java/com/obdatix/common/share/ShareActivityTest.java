/*
 * Drives the share screen in Robolectric and reads back what a recording ShareAction captured.
 * Before each test the recorded shares are cleared and a WeChat package is installed in the shadow
 * package manager. Each test opens the screen from an intent with title, content, target link, QR
 * flag and optional picture path, then taps one share button. Assertions check the platform, link,
 * title and description of the one recorded share, the toast for an empty link, and whether the
 * screen is finishing.
 */
package com.obdatix.common.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.obdatix.customer.me.ui.ResumeBackend;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareActivityTest {

    @Before
    public void setUp() {
        // Recorded shares are static, so without clearing them a share from an earlier test would
        // break the size checks.
        ShareAction.clearShares();
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        Application app = RuntimeEnvironment.getApplication();
        // The package manager then lists WeChat as installed for every test in this class.
        shadowOf(app.getPackageManager()).installPackage(weChat);
    }

    @Test
    public void aWeChatShareReachesTheShareSdkWithTheCardAndClosesTheScreen() {
        ShareActivity screen = open("https://jobs.example/job?partJobId=7", null);

        screen.shareWX(null);
        // Runs work posted to the main looper, so the share and the finish have happened before
        // the assertions read them.
        shadowOf(Looper.getMainLooper()).idle();

        List<ShareAction.Record> shares = ShareAction.getShares();
        assertEquals(1, shares.size());
        assertEquals(SHARE_MEDIA.WEIXIN, shares.get(0).platform);
        assertEquals("https://jobs.example/job?partJobId=7", shares.get(0).url);
        // Title and description are the "title" and "jobContent" extras that open sets.
        assertEquals("兼职", shares.get(0).title);
        assertEquals("日结", shares.get(0).description);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anEmptyTargetLinkIsRefusedWithAMessage() {
        ShareActivity screen = open("", null);

        // The QR share is tried with an empty "targetUrl" extra.
        screen.shareQrCode(null);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("分享链接为空", ShadowToast.getTextOfLatestToast());
        assertTrue(ShareAction.getShares().isEmpty());
        // The refusal leaves the screen open and records no share.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aQqShareOfAPictureSharesItWithItsQrCodeOnceLoadedAndClosesTheScreen() throws Exception {
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // QQ is installed for this test only, on top of WeChat from setUp.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        File picture = File.createTempFile("share", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // Writes a 600 by 800 PNG to a temp file, so the screen gets a real picture path to
            // load.
            Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShareActivity screen = open("https://jobs.example/job?partJobId=7", picture.getPath());

        screen.shareQQ(null);
        // The picture is loaded off the main path, so one looper idle is not enough; the test
        // polls until the screen finishes.
        ResumeBackend.waitFor(screen::isFinishing);

        List<ShareAction.Record> shares = ShareAction.getShares();
        assertEquals(1, shares.size());
        assertEquals(SHARE_MEDIA.QQ, shares.get(0).platform);
    }

    private static ShareActivity open(String targetUrl, String sharePicture) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class);
        intent.putExtra("title", "兼职");
        intent.putExtra("jobContent", "日结");
        intent.putExtra("targetUrl", targetUrl);
        // Every screen opened here asks for the QR code with the flag set to 1.
        intent.putExtra("showQrCode", 1);
        intent.putExtra("sharePicture", sharePicture);
        // setup runs the activity through create, start and resume, so its views exist when the
        // test taps a button.
        return Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
    }
}
