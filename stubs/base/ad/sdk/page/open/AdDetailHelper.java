// Stand-in for the task-wall ad SDK's detail page opener: opens the task's page in the app's web
// screen and keeps the opened addresses, newest last, for tests to read.
package base.ad.sdk.page.open;

import android.content.Context;

import com.obdatix.common.route.routers.WebRouter;

import java.util.ArrayList;
import java.util.List;

public final class AdDetailHelper {

    private static final List<String> OPENED = new ArrayList<>();

    private AdDetailHelper() {
    }

    public static void openAdDetail(Context context, String appId, String url) {
        synchronized (OPENED) {
            OPENED.add(url);
        }
        WebRouter.routeToBaseWebActivity(context, url);
    }

    public static List<String> getOpened() {
        synchronized (OPENED) {
            return new ArrayList<>(OPENED);
        }
    }
}
