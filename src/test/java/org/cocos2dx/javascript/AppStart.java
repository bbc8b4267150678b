package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import org.cocos2dx.javascript.chuanShanAd.BannerExpressActivity;
import org.cocos2dx.javascript.chuanShanAd.RewardVideoActivity;
import org.cocos2dx.javascript.chuanShanAd.SetingNativeExpressActivity;
import org.cocos2dx.javascript.qqAd.QQBannerExpressActivity;
import org.cocos2dx.javascript.qqAd.QQNativeExpressADActivity;
import org.cocos2dx.javascript.qqAd.QQRewardVideoActivity;
import org.cocos2dx.javascript.qqAd.QQSetingNativeExpressADActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.List;

/**
 * Starts the app under Robolectric as a user does, lets its splash screen run back into
 * AppActivity, makes the calls the game's scripts make and prints every JS line the app sent.
 * Not a test (Surefire does not pick it by default): mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    private int printed;

    @Test
    public void start() throws Exception {
        // Asked for by the second network's splash at start; granted, as a user would.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppActivity app = Robolectric.buildActivity(AppActivity.class).setup().get();
        Intent splash = shadowOf(app).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(Class.forName(splash.getComponent().getClassName())
                .asSubclass(Activity.class), splash).setup().get();
        ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.SECONDS);
        print(splash.getComponent().getShortClassName() + " -> "
                + shadowOf(screen).getNextStartedActivity().getComponent().getShortClassName());

        RewardVideoActivity.showAd();
        play("RewardVideoActivity.showAd()");
        BannerExpressActivity.showBannerAd();
        BannerExpressActivity.hideBannerAd();
        SetingNativeExpressActivity.showNativeAd();
        SetingNativeExpressActivity.hideNativeAd();
        QQRewardVideoActivity.showAd();
        play("QQRewardVideoActivity.showAd()");
        QQBannerExpressActivity.showBannerAd();
        QQBannerExpressActivity.hideBannerAd();
        QQNativeExpressADActivity.showNativeAd();
        QQNativeExpressADActivity.hideNativeAd();
        QQSetingNativeExpressADActivity.showNativeAd();
        QQSetingNativeExpressADActivity.hideNativeAd();
        play("banner and native show / hide");
    }

    private void play(String call) {
        ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.SECONDS);
        print(call);
    }

    private void print(String step) {
        List<ShadowLog.LogItem> lines = ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG);
        System.out.println("== " + step);
        for (; printed < lines.size(); printed++) {
            System.out.println(lines.get(printed).msg);
        }
    }
}
