// Stand-in for the device-id/analytics SDK's config: keeps the install channel.
package com.getui.gs.ias.core;

public class GsConfig {

    private static String installChannel;

    public static void setInstallChannel(String channel) {
        installChannel = channel;
    }

    public static String getInstallChannel() {
        return installChannel;
    }
}
