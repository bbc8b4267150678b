/*
 * The game activity. After the engine's own setup it initialises the ad SDK and each ad helper
 * with this activity. It then starts one of the two splash activities, chosen by a launch extra.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.os.Bundle;

import org.cocos2dx.javascript.chuanShanAd.BannerExpressActivity;
import org.cocos2dx.javascript.chuanShanAd.RewardVideoActivity;
import org.cocos2dx.javascript.chuanShanAd.SetingNativeExpressActivity;
import org.cocos2dx.javascript.chuanShanAd.SplashActivity;
import org.cocos2dx.javascript.chuanShanAd.TTAdManagerHolder;
import org.cocos2dx.javascript.qqAd.QQBannerExpressActivity;
import org.cocos2dx.javascript.qqAd.QQNativeExpressADActivity;
import org.cocos2dx.javascript.qqAd.QQRewardVideoActivity;
import org.cocos2dx.javascript.qqAd.QQSetingNativeExpressADActivity;
import org.cocos2dx.javascript.qqAd.QQSplashActivity;
import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity: sets up both ad networks' helpers over the game view and opens one splash
 * screen.
 */
public class AppActivity extends Cocos2dxActivity {
    /** Launch extra: true opens the second network's splash screen instead of the first's. */
    public static final String EXTRA_QQ_SPLASH = "qq_splash";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK goes first because TTAdManagerHolder.get is only valid after init.
        TTAdManagerHolder.init(this);
        SplashActivity.Init(this);
        RewardVideoActivity.onCreate(this);
        BannerExpressActivity.onCreate(this);
        SetingNativeExpressActivity.onCreate(this);
        // The second network's helpers get the same activity.
        QQSplashActivity.Init(this);
        QQRewardVideoActivity.onCreate(this);
        QQBannerExpressActivity.onCreate(this);
        QQNativeExpressADActivity.onCreate(this);
        QQSetingNativeExpressADActivity.onCreate(this);

        boolean qqSplash = getIntent().getBooleanExtra(EXTRA_QQ_SPLASH, false);
        // Without the extra the first network's splash is shown; e.g. an intent carrying
        // qq_splash=true opens QQSplashActivity.
        startActivity(new Intent(this, qqSplash ? QQSplashActivity.class : SplashActivity.class));
    }
}
