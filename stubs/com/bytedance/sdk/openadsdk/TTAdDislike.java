// Stand-in for the TT ad SDK's TTAdDislike: holds the callback told about the "not interested" choice.
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {

    interface DislikeInteractionCallback {
        void onShow();

        void onSelected(int index, String value, boolean enforce);

        void onCancel();
    }
}
