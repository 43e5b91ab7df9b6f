// Stand-in for the GM mediation ad SDK's GMSettingConfigCallback: told once the SDK config has loaded.
package com.bytedance.msdk.api.v2;

public interface GMSettingConfigCallback {

    void configLoad();
}
