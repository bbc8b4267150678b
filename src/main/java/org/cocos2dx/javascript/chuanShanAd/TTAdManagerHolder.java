/*
 * Initialises the ad SDK with the configured app ID, at most once while the flag stays set, and
 * hands out its manager.
 */
package org.cocos2dx.javascript.chuanShanAd;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * 穿山甲SDK初始化，只做一次。get 须在 init 之后调用。
 */
public class TTAdManagerHolder {

    private static String appId = "YOUR_APP_ID";
    /**
     * Set after the first init so that later calls, e.g. from a recreated activity, skip
     * TTAdSdk.init.
     */
    private static boolean sInit;

    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }

    public static void init(Context context) {
        if (!sInit) {
            TTAdSdk.init(context, new TTAdConfig.Builder().appId(appId).build());
            sInit = true;
        }
    }
}
