package base.http;

import android.app.Application;

import com.obdatix.disciplehttp.DiscipleHttp;

/**
 * Another name for the one HTTP client (DiscipleHttp), as the start-up task sets it up.
 */
public final class HttpManager {

    private HttpManager() {
    }

    /**
     * Sets up DiscipleHttp. The client keeps no device data, so whether the user has agreed to
     * the privacy policy yet does not change the set-up.
     */
    public static void init(Application application, DiscipleHttp.Builder builder, boolean agreedPrivacy) {
        DiscipleHttp.init(application, builder);
    }

    public static DiscipleHttp getInstance() {
        return DiscipleHttp.getInstance();
    }

    public static class Builder extends DiscipleHttp.Builder {
    }

    public interface NetCrashCallback extends DiscipleHttp.NetCrashCallback {
    }
}
