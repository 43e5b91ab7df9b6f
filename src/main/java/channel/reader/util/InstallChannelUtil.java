package channel.reader.util;

import android.content.Context;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import base.common.AppInfoInit;

/**
 * The channel the app was installed from: the name stamped into the APK as an empty entry
 * META-INF/channel_NAME, else the build's channel (AppInfoInit.channel). Read once.
 */
public final class InstallChannelUtil {

    private static final String PREFIX = "META-INF/channel_";

    private static volatile String channel;

    private InstallChannelUtil() {
    }

    public static String getChannel(Context context) {
        String cached = channel;
        if (cached == null) {
            cached = readFromApk(context.getApplicationInfo().sourceDir);
            if (cached == null || cached.isEmpty()) {
                cached = AppInfoInit.channel;
            }
            channel = cached;
        }
        return cached;
    }

    private static String readFromApk(String apkPath) {
        if (apkPath == null) {
            return null;
        }
        try (ZipFile apk = new ZipFile(apkPath)) {
            Enumeration<? extends ZipEntry> entries = apk.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                if (name.startsWith(PREFIX)) {
                    return name.substring(PREFIX.length());
                }
            }
        } catch (IOException e) {
            // No readable APK (e.g. under a test host): fall back to the build's channel.
        }
        return null;
    }
}
