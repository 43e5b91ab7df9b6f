package com.obdatix.common.util;

import android.net.Uri;
import android.text.TextUtils;

import com.qtshe.mobile.config.AppConfig;

/**
 * The address of the mini-program code image for a page and its scene (the page's query,
 * shortened); "" when there is no page.
 */
public class MiniCodeUtil {

    public static String buildCode(String scene, String page) {
        if (TextUtils.isEmpty(page)) {
            return "";
        }
        return AppConfig.pointAtHost(UrlConstants.baseUrl + "web/minicode?scene=" + Uri.encode(scene == null ? "" : scene)
                + "&page=" + Uri.encode(page));
    }
}
