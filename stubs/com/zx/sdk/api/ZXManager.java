// Stand-in for the device-id SDK's manager: init does nothing.
package com.zx.sdk.api;

import android.content.Context;

public class ZXManager {

    public static void init(Context context) {
    }
}
