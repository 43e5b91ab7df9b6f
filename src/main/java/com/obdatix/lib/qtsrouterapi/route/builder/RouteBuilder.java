/*
 * Maps route paths to activity classes through the generated RouteTable (path at index 0, class
 * name at 1), plus a small alias table for login paths, and builds Intents from a fluent set of
 * extras and flags. init must run with the Application before the context-less navigation(); it
 * weakly tracks the newest created or resumed activity. Each navigation overload resolves the
 * class through destination and returns false when there is no class or no context; otherwise it
 * starts the activity.
 */
package com.obdatix.lib.qtsrouterapi.route.builder;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.obdatix.lib.qtsrouterapi.RouteTable;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Opens the screen that carries a route path's {@code @Route}, with extras, flags and a request
 * code. The table of paths is generated at build time from the annotations.
 */
public class RouteBuilder {
    private static final String TAG = "RouteBuilder";
    /**
     * Path to fully qualified class name, filled once in the static block; if RouteTable lists a
     * path twice, the later entry wins.
     */
    private static final Map<String, String> ROUTES = new HashMap<>();
    /** Paths whose own screen is missing, opened by the screen that does their job. */
    private static final Map<String, String> ALIASES = new HashMap<>();
    private static Application application;
    /**
     * Weak so a closed screen is not kept alive; it is empty until init, and then navigation()
     * falls back to application, which is also null, so buildIntent logs and returns false.
     */
    private static WeakReference<Activity> topActivity = new WeakReference<>(null);

    static {
        for (String[] route : RouteTable.ROUTES) {
            ROUTES.put(route[0], route[1]);
        }
        // Aliases are resolved once; an alias target is not looked up in ALIASES again.
        ALIASES.put("/me/login", "/me/login_with_pwd");
        ALIASES.put("/login/login", "/me/login_with_pwd");
    }

    private final String path;
    private final Bundle extras = new Bundle();
    /**
     * OR of everything passed to addFlags, applied to each intent this builder builds.
     */
    private int flags;

    private RouteBuilder(String path) {
        this.path = path;
    }

    /**
     * Lets paths be opened without a context: from the screen on top, else from the application.
     */
    public static void init(Application app) {
        application = app;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                // Updated on create and on resume, so returning to an older screen makes it the
                // top one again.
                topActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                topActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                // Cleared only when the destroyed screen is the recorded one; destroying an older
                // screen in the back stack leaves the reference alone.
                if (topActivity.get() == activity) {
                    topActivity = new WeakReference<>(null);
                }
            }
        });
    }

    public static RouteBuilder newInstance(String path) {
        return new RouteBuilder(path);
    }

    /**
     * The class that a path opens, or null when no screen carries it.
     */
    @Nullable
    public static Class<?> destination(String path) {
        // For example, "/login/login" becomes "/me/login_with_pwd", and that path's class name is
        // read from ROUTES.
        String target = ALIASES.containsKey(path) ? ALIASES.get(path) : path;
        String className = ROUTES.get(target);
        if (className == null) {
            return null;
        }
        // A table entry whose class cannot be loaded is treated like an unknown path.
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    public RouteBuilder withString(String key, String value) {
        extras.putString(key, value);
        return this;
    }

    public RouteBuilder withInt(String key, int value) {
        extras.putInt(key, value);
        return this;
    }

    public RouteBuilder withLong(String key, long value) {
        extras.putLong(key, value);
        return this;
    }

    public RouteBuilder withBoolean(String key, boolean value) {
        extras.putBoolean(key, value);
        return this;
    }

    public RouteBuilder withSerializable(String key, Serializable value) {
        extras.putSerializable(key, value);
        return this;
    }

    /**
     * putAll overwrites keys set earlier, and later with* calls overwrite keys from the bundle.
     */
    public RouteBuilder withBundle(Bundle bundle) {
        if (bundle != null) {
            extras.putAll(bundle);
        }
        return this;
    }

    public RouteBuilder addFlags(int flag) {
        // Flags accumulate: addFlags(FLAG_ACTIVITY_NEW_TASK) and then
        // addFlags(FLAG_ACTIVITY_CLEAR_TOP) keeps both.
        flags |= flag;
        return this;
    }

    public boolean navigation() {
        Activity activity = topActivity.get();
        // If the top screen is gone or finishing, the application context is used, and
        // navigation(Context) then adds FLAG_ACTIVITY_NEW_TASK.
        return navigation(activity != null && !activity.isFinishing() ? activity : application);
    }

    public boolean navigation(Context context) {
        Intent intent = buildIntent(context);
        if (intent == null) {
            return false;
        }
        // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not
        // an Activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }

    public boolean navigation(Activity activity, int requestCode) {
        Intent intent = buildIntent(activity);
        if (intent == null) {
            return false;
        }
        activity.startActivityForResult(intent, requestCode);
        return true;
    }

    public boolean navigation(Fragment fragment, int requestCode) {
        // A detached fragment has no context, so buildIntent returns null and this reports false.
        Intent intent = buildIntent(fragment.getContext());
        if (intent == null) {
            return false;
        }
        fragment.startActivityForResult(intent, requestCode);
        return true;
    }

    @Nullable
    private Intent buildIntent(Context context) {
        Class<?> target = destination(path);
        // Both failure cases log the same warning and return null, which each navigation overload
        // turns into false.
        if (context == null || target == null) {
            Log.w(TAG, "no screen for route " + path);
            return null;
        }
        Intent intent = new Intent(context, target);
        intent.putExtras(extras);
        intent.addFlags(flags);
        return intent;
    }
}
