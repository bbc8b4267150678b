package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.app.yachttycoon.R;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Runs the app as a user does and reads what it did: the JS lines sent and its ad overlays. */
public final class AppRun {

    /** Starts AppActivity with the permissions the second network's splash asks for granted. */
    public static AppActivity start(boolean qqSplash) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), AppActivity.class)
                .putExtra(AppActivity.EXTRA_QQ_SPLASH, qqSplash);
        return Robolectric.buildActivity(AppActivity.class, launch).setup().get();
    }

    /** The JS lines sent since the last call. */
    public static List<String> js() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG)) {
            lines.add(item.msg);
        }
        ShadowLog.clear();
        return lines;
    }

    public static void idle(long seconds) {
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
    }

    /** A splash screen that ended: it finishes and has started AppActivity. */
    public static void assertBackInApp(Activity splash) {
        assertTrue(splash.isFinishing());
        assertEquals(AppActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    /** Taps the view laid last over the app, such as a playing reward video. */
    public static void tapTopView(Activity app) {
        ViewGroup content = app.findViewById(android.R.id.content);
        content.getChildAt(content.getChildCount() - 1).performClick();
    }

    /** The ad container of the index-th overlay, in the order AppActivity sets up the helpers. */
    public static ViewGroup overlay(Activity app, int index) {
        ViewGroup content = app.findViewById(android.R.id.content);
        return ((ViewGroup) content.getChildAt(index)).findViewById(R.id.adv);
    }
}
