package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.galrarel.customer.LoadingActivity;
import com.galrarel.customer.R;
import com.obdatix.common.util.SPUtil;
import com.obdatix.customer.MainFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.time.Duration;

import stub.backend.BackendServer;

/**
 * The start command (`mvn -B test -Pstart`): runs the app under Robolectric from its Application
 * and launcher, with the backend replacement running on this machine, then goes on behind the
 * launcher's tamper check as a user who has seen the guide: agrees to the privacy popup, sees the
 * splash ad and the main screen that the launcher opens after it. Each screen it opens is written
 * to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        BackendServer server = new BackendServer().start();
        System.setProperty("app.host", server.baseUrl());
        try {
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            LoadingActivity launcher = Robolectric.buildActivity(LoadingActivity.class, launch).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            screenshot(launcher, "1-launcher");
            System.out.println("launcher: " + (launcher.isFinishing() ? "closed" : "open")
                    + ", toast: " + ShadowToast.getTextOfLatestToast());

            // Behind the check: the launcher as a passed check leaves it (not closing).
            SPUtil.setBoolValue(launcher, "LeadingActivity", "isShowedLeadingV2", true);
            shadowOf(launcher).resetIsFinishing();
            Method popup = LoadingActivity.class.getDeclaredMethod("showPrivacyPopup", View.class);
            popup.setAccessible(true);
            popup.invoke(launcher, launcher.rootView);
            launcher.privacyPopup.getContentView().findViewById(R.id.privacy_agree).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            screenshot(launcher, "2-splash");
            System.out.println("splash: " + (launcher.splashContainer.getChildCount() > 0 ? "shown" : "none"));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

            Intent next = shadowOf(launcher).getNextStartedActivity();
            MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class, next).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            screenshot(main, "3-main");
        } finally {
            server.stop();
        }
    }

    private static void screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: target/screens/" + name + ".png");
    }
}
