/*
 * Checks SingleAdLoader, which asks platform positions one by one for one ad, with a start task
 * posted on the main looper and a timeout of BaseAdLoader.PLATFORM_TIMEOUT_MS per platform. The
 * platforms never answer by themselves, so each test drives answers through onAdReceive and time
 * through the main looper. ParallelStartTaskTest reuses its Ad and Loader.
 */
package cn.jiguang.jgssp.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import cn.jiguang.jgssp.ad.ADSuyiAd;
import cn.jiguang.jgssp.ad.data.ADJgAdInfo;
import cn.jiguang.jgssp.ad.data.ADSuyiPlatformPosId;
import cn.jiguang.jgssp.ad.error.ADJgError;
import cn.jiguang.jgssp.ad.listener.ADJgAdInfoListener;
import cn.jiguang.jgssp.core.request.ReportManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SingleAdLoaderTest {

    interface Listener extends ADJgAdInfoListener<ADJgAdInfo> {
    }

    static class Ad extends ADSuyiAd<Listener> {
    }

    /** A loader whose platforms answer only when the test says so. */
    static class Loader extends SingleAdLoader<AdRequest, ADJgAdInfo, Listener, Ad> {
        /**
         * Position ids in the order they were requested; ParallelStartTaskTest reads this list
         * too.
         */
        final List<String> asked = new ArrayList<>();

        Loader(Ad ad) {
            super(ad, new Handler(Looper.getMainLooper()));
        }

        @Override
        public String getAdType() {
            return "feed";
        }

        @Override
        protected AdRequest requestPlatformAd(ADSuyiPlatformPosId platformPosId) {
            asked.add(platformPosId.getPlatformPosId());
            return new AdRequest(platformPosId);
        }
    }

    private final List<Object> heard = new ArrayList<>();
    private Loader loader;

    @Before
    public void setUp() {
        Ad ad = new Ad();
        ad.setListener(new Listener() {
            @Override
            public void onAdReceive(ADJgAdInfo adInfo) {
                heard.add(adInfo);
            }

            @Override
            public void onAdFailed(ADJgError error) {
                heard.add(error.getCode());
            }
        });
        loader = new Loader(ad);
    }

    @Test
    public void aPlatformThatTimesOutIsReportedAndTheNextOneIsAsked() {
        loader.load("feed-1", Arrays.asList(position("a", false), position("b", false)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("a"), loader.asked);

        // One full timeout on a reports a failure with code -20100 and asks b.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(BaseAdLoader.PLATFORM_TIMEOUT_MS));
        assertEquals(Arrays.asList("a", "b"), loader.asked);
        assertTrue(reported("fail", "-20100 获取广告超时"));

        ADJgAdInfo ad = new ADJgAdInfo();
        // b's ad arrives before its timeout. Idling a further full timeout adds no failure, so b's
        // timeout was removed and heard holds only the ad.
        loader.onAdReceive(ad);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(BaseAdLoader.PLATFORM_TIMEOUT_MS));
        assertEquals(Collections.singletonList(ad), heard);
        assertSame(loader.getCurrentRequest(), loader.getAdInfoMap().get(ad));
    }

    @Test
    public void whenEveryPlatformTimesOutTheLoadFails() {
        loader.load("feed-1", Arrays.asList(position("a", true), position("b", false)));
        // Three timeouts cover a's and b's with time to spare; after both, the listener hears
        // -20110 exactly once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3 * BaseAdLoader.PLATFORM_TIMEOUT_MS));

        assertEquals(Arrays.asList("a", "b"), loader.asked);
        assertEquals(Collections.<Object>singletonList(-20110), heard);
    }

    @Test
    public void theStartTaskBeginsWithTheFirstPositionBidOrWaterfallAndFailsWithNone() {
        loader.load("feed-1", Arrays.asList(position("bid", true), position("w", false)));
        shadowOf(Looper.getMainLooper()).idle();
        // A bid first position is asked first, just as a waterfall one would be.
        assertEquals(Collections.singletonList("bid"), loader.asked);

        // Shares the ad and its listener, so this loader's failure lands in the same heard list.
        Loader empty = new Loader(loader.getAd());
        // With no positions, nothing is asked and the load fails with -20110 as soon as the start
        // task runs.
        empty.load("feed-2", Collections.<ADSuyiPlatformPosId>emptyList());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(empty.asked.isEmpty());
        assertEquals(Collections.<Object>singletonList(-20110), heard);
    }

    private static ADSuyiPlatformPosId position(String id, boolean bid) {
        return new ADSuyiPlatformPosId("stand-in", id, bid);
    }

    private static boolean reported(String event, String extra) {
        for (Map<String, Object> report : ReportManager.getInstance().getReports()) {
            if (event.equals(report.get("event")) && extra.equals(report.get("extra"))) {
                return true;
            }
        }
        return false;
    }
}
