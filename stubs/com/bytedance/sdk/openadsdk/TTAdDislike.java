/*
 * Stand-in for the first ad network's SDK (com.bytedance.sdk.openadsdk), which is not rebuilt here:
 * the SDK's own dislike dialog and its callback.
 */
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {

    interface DislikeInteractionCallback {
        void onSelected(int position, String value);

        void onCancel();

        void onRefuse();
    }
}
