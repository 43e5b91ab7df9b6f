// Stand-in for the maker's config store (com.qtshe.mobile.config.AppConfig): the app's settings,
// read from the settings file that ships with the app (assets/app_config.properties), with a
// host override for runs and tests and a host switch that the developer menu stores.
package com.qtshe.mobile.config;

import android.content.Context;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.TreeSet;

/**
 * getValue(key, default) answers from the settings file. When the system property app.host (or
 * else the environment variable APP_HOST) is set, e.g. http://127.0.0.1:8080/, every http(s)
 * value that getValue returns has its scheme, host and port replaced by that one; pointAtHost
 * does the same for any address (the HTTP client applies it to each request). A host chosen with
 * switchHost (kept in the app's preferences) takes the place of app.host.
 */
public final class AppConfig {

    public static final String SETTINGS_FILE = "app_config.properties";
    public static final String HOST_PROPERTY = "app.host";
    public static final String HOST_ENV = "APP_HOST";
    private static final String SWITCH_PREFS = "app_config_switch";
    private static final String SWITCH_KEY = "host";

    /** Second-level name of the product's web domain, for built share links. */
    public static final String DOMAIN = "example";

    private static volatile Properties settings;
    private static volatile String switchedHost;

    /** Home page layout: "1", "3" or "5". */
    public static String layoutStyle = getValue("LayoutStyle", "1");

    private AppConfig() {
    }

    public static String getValue(String key, String defaultValue) {
        Properties current = settings;
        if (current == null) {
            current = load(null);
        }
        return pointAtHost(current.getProperty(key, defaultValue));
    }

    /**
     * Loads the settings file of the installed version from the app's assets (again, if it was
     * read before). A null context means the running application.
     */
    public static void getVersionControl(Context context) {
        load(context);
    }

    /** The hosts the settings know: scheme, host and port of each http(s) value, and app.host. */
    public static List<String> getHosts() {
        Properties current = settings;
        if (current == null) {
            current = load(null);
        }
        TreeSet<String> hosts = new TreeSet<>();
        for (String key : current.stringPropertyNames()) {
            String value = current.getProperty(key);
            if (value.startsWith("http") && value.contains("://")) {
                hosts.add(origin(value));
            }
        }
        String launchHost = launchHost();
        if (launchHost != null && !launchHost.isEmpty()) {
            hosts.add(origin(launchHost));
        }
        return new ArrayList<>(hosts);
    }

    /** The host chosen with switchHost, or null. */
    public static String getSwitchedHost() {
        return switchedHost;
    }

    /** Points every address at host from now on (null: back to the settings) and stores it. */
    public static void switchHost(Context context, String host) {
        switchedHost = host;
        context.getSharedPreferences(SWITCH_PREFS, Context.MODE_PRIVATE).edit().putString(SWITCH_KEY, host).apply();
    }

    /** The address with its scheme, host and port replaced by the switched host or app.host. */
    public static String pointAtHost(String url) {
        String host = switchedHost;
        if (host == null || host.isEmpty()) {
            host = launchHost();
        }
        if (host == null || host.isEmpty() || url == null) {
            return url;
        }
        int scheme = url.indexOf("://");
        if (scheme < 0 || !url.startsWith("http")) {
            return url;
        }
        int pathStart = url.indexOf('/', scheme + 3);
        String rest = pathStart < 0 ? "/" : url.substring(pathStart);
        return (host.endsWith("/") ? host.substring(0, host.length() - 1) : host) + rest;
    }

    private static String launchHost() {
        String host = System.getProperty(HOST_PROPERTY);
        return host == null || host.isEmpty() ? System.getenv(HOST_ENV) : host;
    }

    /** Scheme, host and port of an http(s) address, with a closing "/". */
    private static String origin(String url) {
        int pathStart = url.indexOf('/', url.indexOf("://") + 3);
        return (pathStart < 0 ? url : url.substring(0, pathStart)) + "/";
    }

    /** Reads the settings file; without any context (no application yet) nothing is kept. */
    private static synchronized Properties load(Context context) {
        Context source = context != null ? context : currentApplication();
        Properties loaded = new Properties();
        if (source == null) {
            return loaded;
        }
        try (InputStream in = source.getAssets().open(SETTINGS_FILE)) {
            loaded.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (Exception e) {
            // no settings file: every key answers its default
        }
        settings = loaded;
        switchedHost = source.getSharedPreferences(SWITCH_PREFS, Context.MODE_PRIVATE).getString(SWITCH_KEY, null);
        return loaded;
    }

    private static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Throwable e) {
            return null;
        }
    }
}
