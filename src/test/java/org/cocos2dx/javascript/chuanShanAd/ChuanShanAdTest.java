/*
 * Tests the first ad network's helpers as the app uses them: the splash, the reward video, the
 * banner and the native queue. Each test starts AppActivity through AppRun and drives a helper
 * through its static methods or taps on its views. It then idles the fake main looper so posted
 * callbacks run, and compares the JS lines sent, in order. Some tests replace a static code id
 * with an empty string, which they expect to make loads fail. They restore it in finally, because
 * static state outlives a test in the same JVM.
 */
package org.cocos2dx.javascript.chuanShanAd;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.app.yachttycoon.R;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.AppRun;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChuanShanAdTest {

    @Test
    public void splashShowsTapsEndsAndThenHasNoAdReady() {
        // Reusing the intent AppActivity started builds the splash just as the app would open it.
        Intent intent = shadowOf(AppRun.start(false)).getNextStartedActivity();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        ((ViewGroup) splash.findViewById(R.id.splash_container)).getChildAt(0).performClick();
        // Three seconds of fake time let the splash end after the tap; load, click and over must
        // be sent in that order and nothing else.
        AppRun.idle(3);
        assertEquals(asList("androidChuanShanAd.loadSplashAd(\"\")", "androidChuanShanAd.loadSplashAdClick(\"\")",
                "androidChuanShanAd.loadSplashAdOver(\"\")"), AppRun.js());
        AppRun.assertBackInApp(splash);

        // The ad was used up: a splash screen opened again ends at once.
        splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        assertEquals(asList("androidChuanShanAd.loadSplashAdOver(\"\")"), AppRun.js());
        AppRun.assertBackInApp(splash);
    }

    @Test
    public void splashLoadErrorEndsTheSplashBeforeOrAfterItOpens() throws Exception {
        Intent intent = shadowOf(AppRun.start(false)).getNextStartedActivity();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        // Drains the lines sent while the splash opened, so the assertion below sees only the
        // error path.
        AppRun.js();
        // mCodeId is a private static, read and written through reflection with null as the
        // target; the old value is kept to restore it.
        Field codeId = SplashActivity.class.getDeclaredField("mCodeId");
        codeId.setAccessible(true);
        Object given = codeId.get(null);
        codeId.set(null, "");
        try {
            // A load made while the splash is on screen fails: it sends the error line and then
            // over, and the splash returns to the app.
            SplashActivity.loadSplashAd();
            AppRun.idle(0);
            assertEquals(asList("androidChuanShanAd.loadSplashAdError(\"\")", "androidChuanShanAd.loadSplashAdOver(\"\")"),
                    AppRun.js());
            AppRun.assertBackInApp(splash);

            // The error comes before the splash screen opens; the screen then has no ad ready.
            intent = shadowOf(AppRun.start(false)).getNextStartedActivity();
        } finally {
            // Restored in finally so that later tests in this JVM load with the real id, even if
            // an assertion above failed.
            codeId.set(null, given);
        }
        // These lines come from the AppRun.start call inside try: AppActivity's startup loaded a
        // splash while the id was still empty, before any splash screen was built.
        assertEquals(asList("androidChuanShanAd.loadSplashAdError(\"\")", "androidChuanShanAd.loadSplashAdOver(\"\")"),
                AppRun.js());
        splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        // The splash opened after that failure has nothing to show and sends only the over line.
        assertEquals(asList("androidChuanShanAd.loadSplashAdOver(\"\")"), AppRun.js());
        AppRun.assertBackInApp(splash);
    }

    @Test
    public void rewardVideoPlaysThroughThenTheNextOneIsReady() {
        AppActivity app = AppRun.start(false);
        RewardVideoActivity.showAd();
        AppRun.idle(0);
        // The tap lands on the playing video, the last view laid over the app, and gives
        // onAdVideoBarClick; five more seconds let the video finish and close.
        AppRun.tapTopView(app);
        AppRun.idle(5);
        assertEquals(asList("androidChuanShanAd.onAdShow(\"\")", "androidChuanShanAd.onAdVideoBarClick(\"\")",
                "androidChuanShanAd.onVideoComplete(\"\")", "androidChuanShanAd.onRewardVerify(\"true:1:金币\")",
                "androidChuanShanAd.onAdClose(\"\")"), AppRun.js());
        // A second show sends only onAdShow at once, so another ad must have been loaded after the
        // close.
        RewardVideoActivity.showAd();
        AppRun.idle(0);
        assertEquals(asList("androidChuanShanAd.onAdShow(\"\")"), AppRun.js());
    }

    @Test
    public void afterALoadErrorShowAdAnswersVideoErrorAndLoadsAgain() {
        // codeId is public here, so it is swapped directly; the first show uses up any ready ad,
        // and the load after it fails with the empty id.
        String given = RewardVideoActivity.codeId;
        RewardVideoActivity.codeId = "";
        try {
            AppRun.start(false);
            // A fresh process has no ad now; one that an earlier test in this JVM left is used up first.
            RewardVideoActivity.showAd();
            AppRun.idle(0);
            AppRun.js();
        } finally {
            RewardVideoActivity.codeId = given;
        }
        // With the id restored, this show finds no ad, because the last load failed. It sends
        // onVideoError and loads again, and that load succeeds, so the next show gives onAdShow.
        RewardVideoActivity.showAd();
        AppRun.idle(0);
        assertEquals(asList("androidChuanShanAd.onVideoError(\"\")"), AppRun.js());
        RewardVideoActivity.showAd();
        AppRun.idle(0);
        assertEquals(asList("androidChuanShanAd.onAdShow(\"\")"), AppRun.js());
    }

    @Test
    public void bannerShowsHidesAndReportsTaps() {
        // Index 0 is the banner's container, the first overlay AppActivity sets up.
        ViewGroup banner = AppRun.overlay(AppRun.start(false), 0);
        BannerExpressActivity.showBannerAd();
        assertEquals(View.VISIBLE, banner.getVisibility());
        banner.getChildAt(0).performClick();
        assertEquals(asList("androidChuanShanAd.onBannerAdClick(\"\")"), AppRun.js());
        BannerExpressActivity.hideBannerAd();
        // Hiding gives INVISIBLE, so the banner keeps its layout space, unlike a native hide,
        // which gives GONE.
        assertEquals(View.INVISIBLE, banner.getVisibility());
    }

    @Test
    public void nativeQueueShowsItsHeadMovesOnAndRefills() {
        // Index 1 is this network's native container.
        ViewGroup container = AppRun.overlay(AppRun.start(false), 1);
        SetingNativeExpressActivity.showNativeAd();
        assertEquals(View.VISIBLE, container.getVisibility());
        container.getChildAt(0).performClick();
        assertEquals(asList("androidChuanShanAd.onNativeAdClick(\"\")"), AppRun.js());
        // Three ads are queued; without the refill after the first hide, the third hide would
        // leave the last view in place.
        List<View> shown = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            // Keeps the view shown before each hide, so assertNotSame can prove that the hide put
            // a different view at the front.
            shown.add(container.getChildAt(0));
            SetingNativeExpressActivity.hideNativeAd();
            AppRun.idle(0);
            assertEquals(View.GONE, container.getVisibility());
            assertNotSame(shown.get(i), container.getChildAt(0));
        }
        // After three hides the container still holds exactly one view, so each hide replaced the
        // shown view rather than adding one.
        assertEquals(1, container.getChildCount());
    }

    @Test
    public void nativeLoadErrorRetriesLaterAndADoubleHideFromTheGameThreadDropsOneView() throws Exception {
        ViewGroup container = AppRun.overlay(AppRun.start(false), 1);
        Field codeId = SetingNativeExpressActivity.class.getDeclaredField("codeId");
        codeId.setAccessible(true);
        Object given = codeId.get(null);
        codeId.set(null, "");
        View last;
        try {
            // Two of the three queued views are hidden; each refill fails and is not asked again at
            // once, so the main looper runs dry (an immediate retry would keep it busy for good).
            ShadowLooper looper = shadowOf(Looper.getMainLooper());
            // Each hide is followed by at most 100 single tasks; isIdle must then be true, so a
            // failed refill posts no endless chain of work.
            for (int i = 0; i < 2; i++) {
                SetingNativeExpressActivity.hideNativeAd();
                for (int task = 0; task < 100 && !looper.isIdle(); task++) {
                    looper.runOneTask();
                }
                assertTrue(looper.isIdle());
            }
            last = container.getChildAt(0);
            // Two hides back to back from a plain thread, as the game's script thread calls them,
            // with one view left before they run.
            Thread game = new Thread(() -> {
                SetingNativeExpressActivity.hideNativeAd();
                SetingNativeExpressActivity.hideNativeAd();
            });
            game.start();
            game.join();
            // Runs the work that the two hides posted to the main looper.
            AppRun.idle(0);
        } finally {
            codeId.set(null, given);
        }
        // With the id restored, 30 seconds of fake time let the delayed retry load, and the
        // container must then show a view other than last.
        AppRun.idle(30);
        assertNotSame(last, container.getChildAt(0));
    }
}
