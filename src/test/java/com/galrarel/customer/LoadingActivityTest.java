/*
 * Tests the launcher screen's consent gate under Robolectric. An unsigned build is refused in
 * onCreate, so the consent tests call the private showPrivacyPopup by reflection to reach the
 * popup anyway. Agreeing stores consent, stamps EarlySdkInit's agreed time and opens
 * MainFragmentActivity. Declining leaves consent unset and opens BrowseModelActivity. A result for
 * request 1001 leads straight to the main screen and carries over the launch intent's extras.
 */
package com.galrarel.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.galrarel.customer.browsemodel.BrowseModelActivity;
import com.obdatix.common.util.SPUtil;
import com.obdatix.customer.MainFragmentActivity;

import app.init.task.EarlySdkInit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

    @Test
    public void theLauncherRefusesAPackageWithoutTheReleaseSignature() {
        LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();

        // The refusal both finishes the screen and shows a toast, and consent is still unset
        // afterwards.
        assertTrue(activity.isFinishing());
        assertEquals("应用被篡改，请到正规商店下载", ShadowToast.getTextOfLatestToast());
        assertFalse(SPUtil.getPrivacy(activity));
    }

    @Test
    public void agreeingStoresConsentStartsTheConsentGatedSdksAndGoesOnToTheMainScreen() throws Exception {
        LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // With the guide marked as seen, agreeing goes on to the main screen.
        SPUtil.setBoolValue(activity, "LeadingActivity", "isShowedLeadingV2", true);
        // Zero means no agreement has been recorded yet; it is the baseline for the later check
        // that the time is greater than zero.
        assertEquals(0L, EarlySdkInit.agreedAt(activity));

        showPrivacyPopupBehindTheCheck(activity);
        activity.privacyPopup.getContentView().findViewById(R.id.privacy_agree).performClick();
        // One second of looper time lets the work posted by the agree click run before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertTrue(SPUtil.getPrivacy(activity));
        assertTrue(EarlySdkInit.agreedAt(activity) > 0);
        assertEquals(MainFragmentActivity.class.getName(), nextScreen(activity));
    }

    @Test
    public void decliningOpensTheBrowseMode() throws Exception {
        LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();

        showPrivacyPopupBehindTheCheck(activity);
        activity.privacyPopup.getContentView().findViewById(R.id.privacy_disagree).performClick();

        assertFalse(SPUtil.getPrivacy(activity));
        assertEquals(BrowseModelActivity.class.getName(), nextScreen(activity));
    }

    @Test
    public void comingBackFromTheLoginGuideOpensTheMainScreenWithTheLaunchExtras() {
        // The index extra, 1, has to reappear on the intent that opens the main screen.
        Intent launch = new Intent().putExtra("index", 1);
        LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class, launch).setup().get();

        // Request code 1001 with result code 0 and no data is still enough to go on to the main
        // screen.
        activity.onActivityResult(1001, 0, null);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainFragmentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("index", 0));
    }

    /** The tamper check closes the screen in onCreate; these flows are started behind it. */
    private static void showPrivacyPopupBehindTheCheck(LoadingActivity activity) throws Exception {
        // The method is looked up by name and parameter type, so a rename or signature change
        // breaks it at run time.
        Method show = LoadingActivity.class.getDeclaredMethod("showPrivacyPopup", View.class);
        show.setAccessible(true);
        show.invoke(activity, activity.rootView);
    }

    private static String nextScreen(LoadingActivity activity) {
        // Each call consumes one recorded start, so a second call sees the start after it, or
        // null.
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }
}
