/*
 * Checks how AdSkipLoader handles skip callbacks for an ad it has shown. setUp loads one platform
 * position and idles the main looper so the request starts, then delivers the ad, which the
 * listener hears as received. Each test then sends skips and counts the close reports that
 * ReportManager holds for this load's request id.
 */
package cn.jiguang.jgssp.loader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import cn.jiguang.jgssp.ad.ADSuyiAd;
import cn.jiguang.jgssp.ad.data.ADJgAdInfo;
import cn.jiguang.jgssp.ad.data.ADSuyiPlatformPosId;
import cn.jiguang.jgssp.ad.error.ADJgError;
import cn.jiguang.jgssp.ad.listener.ADJgAdInfoSkipListener;
import cn.jiguang.jgssp.core.model.AdInfoWrapper;
import cn.jiguang.jgssp.core.request.ReportManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AdSkipLoaderTest {

    interface Listener extends ADJgAdInfoSkipListener<ADJgAdInfo> {
    }

    static class Ad extends ADSuyiAd<Listener> {
    }

    /** A skip loader that ignores skips while ignoreSkips is set. */
    static class Loader extends AdSkipLoader<AdInfoWrapper, ADJgAdInfo, Listener, Ad> {
        /**
         * shouldSkip returns this for every skip, so a test can flip it between calls to turn
         * ignoring on and off.
         */
        boolean ignoreSkips;

        Loader(Ad ad) {
            super(ad, new Handler(Looper.getMainLooper()));
        }

        @Override
        public String getAdType() {
            return "skip";
        }

        @Override
        protected AdInfoWrapper requestPlatformAd(ADSuyiPlatformPosId platformPosId) {
            return new AdInfoWrapper(platformPosId);
        }

        @Override
        public boolean shouldSkip(AdInfoWrapper adInfoWrapper) {
            return ignoreSkips;
        }
    }

    private final List<String> heard = new ArrayList<>();
    private final ADJgAdInfo shown = new ADJgAdInfo();
    private Ad ad;
    private Loader loader;

    @Before
    public void setUp() {
        ad = new Ad();
        ad.setListener(new Listener() {
            @Override
            public void onAdReceive(ADJgAdInfo adInfo) {
                heard.add("receive");
            }

            @Override
            public void onAdFailed(ADJgError error) {
                heard.add("failed " + error.getCode());
            }

            @Override
            public void onAdSkip(ADJgAdInfo adInfo) {
                // Compares by identity, so a skip carrying any other info object would show up as
                // a different entry.
                heard.add(adInfo == shown ? "skip" : "skip of another ad");
            }
        });
        loader = new Loader(ad);
        loader.load("splash-1", Collections.singletonList(new ADSuyiPlatformPosId("stand-in", "a", false)));
        // Runs the start task that load posted on the main looper, so the platform request exists
        // before the ad arrives.
        shadowOf(Looper.getMainLooper()).idle();
        loader.onAdReceive(shown);
    }

    @Test
    public void aShownAdIsClosedOnceByItsFirstSkipThatIsNotIgnored() {
        loader.ignoreSkips = true;
        // Ignored while ignoreSkips is set: nothing is reported, and the later list check shows
        // the listener heard nothing either.
        loader.onAdSkip(shown);
        assertEquals(0, closeReports());

        loader.ignoreSkips = false;
        loader.onAdSkip(shown);
        // Only this first skip reaches the listener and reports close. The repeat, the unknown
        // info object and the null are all dropped, so heard reads receive then skip and there is
        // one close report.
        loader.onAdSkip(shown);
        loader.onAdSkip(new ADJgAdInfo());
        loader.onAdSkip(null);

        assertEquals(Arrays.asList("receive", "skip"), heard);
        assertEquals(1, closeReports());
    }

    @Test
    public void aSkipAfterTheAdWasReleasedIsReportedButNotHeard() {
        // After release the listener hears no skip, yet the skip is still reported once as a
        // close.
        ad.release();
        loader.onAdSkip(shown);

        assertEquals(Collections.singletonList("receive"), heard);
        assertEquals(1, closeReports());
    }

    /** The "close" events reported for this load. */
    private int closeReports() {
        int count = 0;
        for (Map<String, Object> report : ReportManager.getInstance().getReports()) {
            // Matching this loader's request id keeps other loads' entries in the shared
            // ReportManager out of the count.
            if ("close".equals(report.get("event")) && loader.getRequestId().equals(report.get("requestId"))) {
                count++;
            }
        }
        return count;
    }
}
