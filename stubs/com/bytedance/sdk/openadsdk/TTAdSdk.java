/*
 * Stand-in for the first ad network's SDK (com.bytedance.sdk.openadsdk), which is not rebuilt here:
 * its entry point, given the app's configuration (TTAdManagerHolder calls init once).
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {
    private static TTAdManager sAdManager;

    public static TTAdManager init(Context context, TTAdConfig config) {
        sAdManager = new TTAdManager();
        return sAdManager;
    }

    /** null until init. */
    public static TTAdManager getAdManager() {
        return sAdManager;
    }
}
