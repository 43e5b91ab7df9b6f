/*
 * Checks how a load starts when it is given a parallel preload list alongside its positions. It
 * reuses SingleAdLoaderTest's Loader, whose asked list records each platform request. With a
 * waterfall first position, the start waits for every preloaded position to answer, then leaves
 * out those that answered empty. With a bid first position, the preload ends at once and later
 * answers change nothing.
 */
package cn.jiguang.jgssp.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import cn.jiguang.jgssp.ad.data.ADSuyiPlatformPosId;

/** The start of a load that has a parallel preload, through ParallelStartTask and ParallelCompleteCallback. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ParallelStartTaskTest {

    /**
     * Only bid has the bid flag set; w1 to w3 are waterfall positions.
     */
    private final ADSuyiPlatformPosId bid = new ADSuyiPlatformPosId("stand-in", "bid", true);
    private final ADSuyiPlatformPosId w1 = new ADSuyiPlatformPosId("stand-in", "w1", false);
    private final ADSuyiPlatformPosId w2 = new ADSuyiPlatformPosId("stand-in", "w2", false);
    private final ADSuyiPlatformPosId w3 = new ADSuyiPlatformPosId("stand-in", "w3", false);
    private SingleAdLoaderTest.Loader loader;

    @Before
    public void setUp() {
        loader = new SingleAdLoaderTest.Loader(new SingleAdLoaderTest.Ad());
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aWaterfallFirstLoadWaitsForThePreloadThenLeavesOutItsEmptyPositions() {
        loader.load("feed-1", Arrays.asList(w1, w2, w3), Arrays.asList(w1, w2));
        idle();
        loader.onParallelAnswer(w1, false);
        idle();
        // Only one of the two preloaded positions has answered, so nothing is asked yet.
        assertTrue(loader.asked.isEmpty());

        // Now both have answered: w1's false answer drops it, so w2 (answered true) is asked first
        // and w3 waits behind it.
        loader.onParallelAnswer(w2, true);
        idle();
        assertEquals(Collections.singletonList("w2"), loader.asked);
    }

    @Test
    public void aWaterfallFirstLoadWhosePreloadIsDoneStartsAtOnce() {
        loader.load("feed-1", Arrays.asList(w1, w2, w3), Arrays.asList(w1, w2));
        // Both answers arrive before the looper runs the start, so it begins straight away with
        // w3, the only position left.
        loader.onParallelAnswer(w1, false);
        loader.onParallelAnswer(w2, false);
        idle();
        assertEquals(Collections.singletonList("w3"), loader.asked);
    }

    @Test
    public void aBidFirstLoadEndsThePreloadAtOnceAndIgnoresItsLateAnswers() {
        loader.load("feed-1", Arrays.asList(bid, w1, w2), Arrays.asList(w1, w2));
        loader.onParallelAnswer(w1, false);
        idle();
        assertEquals(Collections.singletonList("bid"), loader.asked);
        assertTrue(BaseAdLoader.getParallelPreload(loader).isFinished());

        // w2's empty answer came after the preload was ended, so w2 stays in the waterfall.
        loader.onParallelAnswer(w2, false);
        // One timeout passes, so bid times out. The next position asked is w2, while w1 stays out
        // because of its early empty answer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(BaseAdLoader.PLATFORM_TIMEOUT_MS));
        assertEquals(Arrays.asList("bid", "w2"), loader.asked);
    }
}
