/*
 * Every public call goes through show, which drops empty messages, finds an application context
 * and then shows the toast directly or posts it to a main-thread Handler. The context is cached in
 * a static field and replaced whenever a caller passes one, so later calls without a context reuse
 * it.
 */
package com.obdatix.common.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Shows android.widget.Toast on the main thread. The calls without a Context use the application,
 * taken from the last Context seen or, failing that, from the running process.
 */
public class ToastUtil {

    /**
     * Holds only an application context, never the caller's own activity or view context.
     */
    private static Context appContext;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void showShortStr(String msg) {
        show(null, msg, Toast.LENGTH_SHORT);
    }

    /** The string resource, read from the application. */
    public static void showShortStr(int resId) {
        // The context is found before getString, since the resource lookup needs one; with no
        // application the call does nothing.
        Context app = appContext(null);
        if (app != null) {
            show(app, app.getString(resId), Toast.LENGTH_SHORT);
        }
    }

    public static void showLongStr(String msg) {
        show(null, msg, Toast.LENGTH_LONG);
    }

    public static void showCustomizeToast(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    private static void show(Context context, final String msg, final int duration) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        final Context app = appContext(context);
        if (app == null) {
            return;
        }
        // On the main thread the toast shows at once; from any other thread it is posted to the
        // main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(app, msg, duration).show();
        } else {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(app, msg, duration).show();
                }
            });
        }
    }

    private static Context appContext(Context context) {
        // A caller's context refreshes the cache every time, while a null context keeps the cached
        // one.
        if (context != null && context.getApplicationContext() != null) {
            appContext = context.getApplicationContext();
        }
        if (appContext == null) {
            appContext = currentApplication();
        }
        return appContext;
    }

    @SuppressLint("PrivateApi")
    private static Context currentApplication() {
        // Reflective call to ActivityThread.currentApplication. Any failure gives null, and show
        // then does nothing.
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
