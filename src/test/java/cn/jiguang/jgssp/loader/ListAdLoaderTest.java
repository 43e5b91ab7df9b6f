/*
 * Checks ListAdLoader, which asks platform positions in turn and hands the listener a whole list
 * of ads. setUp loads positions a and b and idles the looper, so only a has been asked. The tests
 * then feed lists to onAdReceive and move the looper clock past the platform timeout.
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
import cn.jiguang.jgssp.ad.listener.ADJgAdInfoListListener;
import cn.jiguang.jgssp.core.request.ReportManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ListAdLoaderTest {

    interface Listener extends ADJgAdInfoListListener<ADJgAdInfo> {
    }

    static class Ad extends ADSuyiAd<Listener> {
    }

    /** A list loader whose platforms answer only when the test says so. */
    static class Loader extends ListAdLoader<AdRequest, ADJgAdInfo, Listener, Ad> {
        /**
         * Position ids in the order the loader requested them.
         */
        final List<String> asked = new ArrayList<>();

        Loader(Ad ad) {
            super(ad, new Handler(Looper.getMainLooper()));
        }

        @Override
        public String getAdType() {
            return "list";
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
            public void onAdReceive(List<ADJgAdInfo> adInfos) {
                heard.add(adInfos);
            }

            @Override
            public void onAdFailed(ADJgError error) {
                heard.add(error.getCode());
            }
        });
        loader = new Loader(ad);
        loader.load("list-1", Arrays.asList(position("a"), position("b")));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aListIsKeptUnderItsRequestCountedWholeAndEndsTheLoad() {
        List<ADJgAdInfo> ads = Arrays.asList(new ADJgAdInfo(), new ADJgAdInfo(), new ADJgAdInfo());
        loader.onAdReceive(ads);

        assertEquals(Collections.<Object>singletonList(ads), heard);
        for (ADJgAdInfo ad : ads) {
            // Every ad in the list maps to the one request that produced it, the same object that
            // getCurrentRequest returns.
            assertSame(loader.getCurrentRequest(), loader.getAdInfoMap().get(ad));
        }
        // Both the stat report and the event report carry count 3, the list's size.
        assertTrue(reported("stat", "success", 3) && reported("event", "success", 3));
        // The platform's timeout was taken off: nothing else is asked and no failure follows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2 * BaseAdLoader.PLATFORM_TIMEOUT_MS));
        // If a's timeout were still set, 2 × PLATFORM_TIMEOUT_MS would cover a's timeout and then
        // b's, so asked would read a, b and heard would gain -20110. Both stay unchanged.
        assertEquals(Collections.singletonList("a"), loader.asked);
        assertEquals(1, heard.size());
    }

    @Test
    public void anEmptyListCountsAsAFailureAndTheNextPlatformIsAsked() {
        // An empty list is handled as a failure of a: b is asked at once and the listener hears
        // nothing yet.
        loader.onAdReceive(Collections.<ADJgAdInfo>emptyList());
        assertEquals(Arrays.asList("a", "b"), loader.asked);
        assertTrue(heard.isEmpty());

        // A null list from b, the last position, fails the whole load with -20110.
        loader.onAdReceive(null);
        assertEquals(Collections.<Object>singletonList(-20110), heard);
    }

    @Test
    public void listsArrivingAfterTheLoadTimedOutOrWasReleasedAreDropped() {
        // With no answers, a and then b time out and the load fails.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2 * BaseAdLoader.PLATFORM_TIMEOUT_MS));
        assertEquals(Arrays.asList("a", "b"), loader.asked);
        assertEquals(Collections.<Object>singletonList(-20110), heard);
        // A list that arrives after the load failed is not passed on, so heard keeps its single
        // failure code.
        loader.onAdReceive(Collections.singletonList(new ADJgAdInfo()));
        assertEquals(1, heard.size());

        // This loader shares the same ad and listener, so anything it delivered would also land in
        // heard.
        Loader released = new Loader(loader.getAd());
        released.load("list-2", Collections.singletonList(position("c")));
        shadowOf(Looper.getMainLooper()).idle();
        // Released after its request for c has started, so the list that follows reaches a
        // released loader.
        released.release();
        released.onAdReceive(Collections.singletonList(new ADJgAdInfo()));
        assertEquals(1, heard.size());
        // Neither dropped list was put into an ad-info map.
        assertTrue(loader.getAdInfoMap().isEmpty() && released.getAdInfoMap().isEmpty());
    }

    private static ADSuyiPlatformPosId position(String id) {
        return new ADSuyiPlatformPosId("stand-in", id, false);
    }

    private static boolean reported(String type, String event, int count) {
        for (Map<String, Object> report : ReportManager.getInstance().getReports()) {
            if (type.equals(report.get("type")) && event.equals(report.get("event"))
                    && "list".equals(report.get("adType")) && Integer.valueOf(count).equals(report.get("count"))) {
                return true;
            }
        }
        return false;
    }
}
