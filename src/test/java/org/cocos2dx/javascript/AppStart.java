/*
 * Prints the JS calls the app makes in one session, where the tests assert them. It follows
 * whichever splash class AppActivity started, then calls each helper's show and hide entry points
 * in turn. Between steps it idles the fake main looper so that posted and delayed callbacks run.
 * Each print drains the log through AppRun.js, so each block lists only the lines since the
 * previous print.
 */
package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.cocos2dx.javascript.chuanShanAd.BannerExpressActivity;
import org.cocos2dx.javascript.chuanShanAd.RewardVideoActivity;
import org.cocos2dx.javascript.chuanShanAd.SetingNativeExpressActivity;
import org.cocos2dx.javascript.qqAd.QQBannerExpressActivity;
import org.cocos2dx.javascript.qqAd.QQNativeExpressADActivity;
import org.cocos2dx.javascript.qqAd.QQRewardVideoActivity;
import org.cocos2dx.javascript.qqAd.QQSetingNativeExpressADActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric as a user does, lets its splash screen run back into
 * AppActivity, makes the calls the game's scripts make and prints every JS line the app sent.
 * Not a test (Surefire does not pick it by default): mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        AppActivity app = AppRun.start(false);
        Intent splash = shadowOf(app).getNextStartedActivity();
        // The splash class is read by name from the started intent, so the run works for either
        // network. asSubclass throws ClassCastException at once if that class is not an Activity.
        Activity screen = Robolectric.buildActivity(Class.forName(splash.getComponent().getClassName())
                .asSubclass(Activity.class), splash).setup().get();
        // Ten seconds of fake time let the splash run its delayed tasks and start AppActivity,
        // which the next line then names.
        AppRun.idle(10);
        print(screen.getLocalClassName() + " ended, started "
                + shadowOf(screen).getNextStartedActivity().getComponent().getShortClassName());

        RewardVideoActivity.showAd();
        AppRun.idle(10);
        print("RewardVideoActivity.showAd()");
        // Banner and native calls get no print of their own; any lines they send are gathered in
        // the block printed last.
        BannerExpressActivity.showBannerAd();
        BannerExpressActivity.hideBannerAd();
        SetingNativeExpressActivity.showNativeAd();
        SetingNativeExpressActivity.hideNativeAd();
        QQRewardVideoActivity.showAd();
        AppRun.idle(10);
        print("QQRewardVideoActivity.showAd()");
        QQBannerExpressActivity.showBannerAd();
        QQBannerExpressActivity.hideBannerAd();
        QQNativeExpressADActivity.showNativeAd();
        QQNativeExpressADActivity.hideNativeAd();
        QQSetingNativeExpressADActivity.showNativeAd();
        QQSetingNativeExpressADActivity.hideNativeAd();
        AppRun.idle(10);
        print("banners and native ads shown and hidden");
    }

    /**
     * Prints a header line and then the drained JS lines; because AppRun.js clears the log, the
     * next print starts from empty.
     */
    private static void print(String step) {
        System.out.println("== " + step);
        for (String line : AppRun.js()) {
            System.out.println(line);
        }
    }
}
