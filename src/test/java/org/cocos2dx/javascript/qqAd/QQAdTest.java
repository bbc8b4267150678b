/*
 * Tests the second ad network's helpers through the app: a splash that reports under the same
 * androidChuanShanAd JS names, a reward video that preloads and loads anew when the ad was shown
 * or has expired, a banner, and two native helpers. rewardLog reads the reward helper's log tag to
 * tell which branch showAd took, while AppRun.js gives the JS lines. Tests idle the fake main
 * looper between steps so posted and delayed callbacks run.
 */
package org.cocos2dx.javascript.qqAd;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.app.yachttycoon.R;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.AppRun;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QQAdTest {

    /**
     * AppRun.start(true) makes AppActivity start QQSplashActivity. canJump is static, so it is
     * reset before the splash is built, and setup() runs create through resume.
     */
    private static ActivityController<QQSplashActivity> openSplash() {
        Intent intent = shadowOf(AppRun.start(true)).getNextStartedActivity();
        QQSplashActivity.canJump = false; // as in a fresh process
        return Robolectric.buildActivity(QQSplashActivity.class, intent).setup();
    }

    /** What the reward video helper logged: the branch that showAd took. */
    private static List<String> rewardLog() {
        // Unlike AppRun.js, this leaves the log in place. AppRun.js or ShadowLog.clear empties it,
        // so a caller sees only the lines written after the last of these.
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("QQRewardVideoActivity")) {
            lines.add(item.msg);
        }
        return lines;
    }

    @Test
    public void splashShowsTapsAndEndsBackInAppActivity() {
        QQSplashActivity splash = openSplash().get();
        ((ViewGroup) splash.findViewById(R.id.splash_container)).getChildAt(0).performClick();
        // Five seconds of fake time let the splash end after the tap.
        AppRun.idle(5);
        assertEquals(asList("androidChuanShanAd.loadSplashAd(\"\")", "androidChuanShanAd.loadSplashAdClick(\"\")",
                "androidChuanShanAd.loadSplashAdOver(\"\")"), AppRun.js());
        AppRun.assertBackInApp(splash);
    }

    @Test
    public void splashDismissedInTheBackgroundWaitsForTheForeground() {
        ActivityController<QQSplashActivity> controller = openSplash();
        // A paused splash whose ad ends within these five seconds must not start AppActivity yet.
        controller.pause();
        AppRun.idle(5);
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        // Drains the earlier lines, so after resume only the over line is expected.
        AppRun.js();
        controller.resume();
        assertEquals(asList("androidChuanShanAd.loadSplashAdOver(\"\")"), AppRun.js());
        AppRun.assertBackInApp(controller.get());
    }

    @Test
    public void rewardVideoPlaysThroughThenPreloads() {
        AppActivity app = AppRun.start(false);
        QQRewardVideoActivity.showAd();
        AppRun.idle(0);
        AppRun.tapTopView(app);
        AppRun.idle(5);
        // Unlike the first network's sequence, no onRewardVerify line is expected here.
        assertEquals(asList("androidChuanShanAd.onAdShow(\"\")", "androidChuanShanAd.onAdVideoBarClick(\"\")",
                "androidChuanShanAd.onVideoComplete(\"\")", "androidChuanShanAd.onAdClose(\"\")"), AppRun.js());
        QQRewardVideoActivity.showAd();
        AppRun.idle(0);
        // Shown at once, with no load in between.
        assertEquals(asList("onADShow", "onADExpose"), rewardLog());
        assertEquals(asList("androidChuanShanAd.onAdShow(\"\")"), AppRun.js());
    }

    @Test
    public void rewardVideoLoadsAnewWhenTheAdWasShownOrHasExpired() {
        AppRun.start(false);
        QQRewardVideoActivity.showAd();
        AppRun.idle(0);
        // Clears the lines of the first show, so the checks below see only the second show's
        // branch.
        ShadowLog.clear();
        // Still playing: the ad has been shown, so a new one is loaded and shown.
        QQRewardVideoActivity.showAd();
        AppRun.idle(0);
        // The log must hold the line the helper writes on the already-shown branch; a new ad is
        // then loaded and shown.
        assertTrue(rewardLog().contains("广告已播放过"));
        assertEquals(asList("androidChuanShanAd.onAdShow(\"\")"), AppRun.js());

        // 31 minutes (1860 s) of fake time pass before the next show, and the test expects the ad
        // loaded above to count as expired.
        AppRun.idle(31 * 60);
        ShadowLog.clear();
        QQRewardVideoActivity.showAd();
        AppRun.idle(0);
        assertTrue(rewardLog().contains("广告超时"));
        assertEquals(asList("androidChuanShanAd.onAdShow(\"\")"), AppRun.js());
    }

    @Test
    public void bannerShowsHidesAndReportsTaps() {
        // Index 2 is this network's banner; the clickable view sits one level deeper, inside a
        // wrapper.
        ViewGroup banner = AppRun.overlay(AppRun.start(false), 2);
        QQBannerExpressActivity.showBannerAd();
        assertEquals(View.VISIBLE, banner.getVisibility());
        ((ViewGroup) banner.getChildAt(0)).getChildAt(0).performClick();
        assertEquals(asList("androidChuanShanAd.onBannerAdClick(\"\")"), AppRun.js());
        QQBannerExpressActivity.hideBannerAd();
        assertEquals(View.INVISIBLE, banner.getVisibility());
    }

    @Test
    public void nativeAdsShowReportTapsAndLoadANewOneWhenHidden() {
        AppActivity app = AppRun.start(false);
        // Pairs each native helper's show and hide by index, so that helper i uses overlay 3 + i.
        Runnable[] show = {QQNativeExpressADActivity::showNativeAd, QQSetingNativeExpressADActivity::showNativeAd};
        Runnable[] hide = {QQNativeExpressADActivity::hideNativeAd, QQSetingNativeExpressADActivity::hideNativeAd};
        for (int i = 0; i < 2; i++) {
            ViewGroup container = AppRun.overlay(app, 3 + i);
            // The ad view is taken before showing so that after the hide the test can check it was
            // emptied and replaced.
            ViewGroup ad = (ViewGroup) container.getChildAt(0);
            show[i].run();
            assertEquals(View.VISIBLE, container.getVisibility());
            ad.getChildAt(0).performClick();
            assertEquals(asList("androidChuanShanAd.onNativeAdClick(\"\")"), AppRun.js());
            hide[i].run();
            AppRun.idle(0);
            assertEquals(View.GONE, container.getVisibility());
            // Hiding must empty the old ad view and put a different one at the front of the
            // container.
            assertEquals(0, ad.getChildCount());
            assertNotSame(ad, container.getChildAt(0));
        }
    }
}
