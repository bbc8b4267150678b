/*
 * Tests AppActivity's startup. It must add five overlay views to the content root, each with its
 * ad container hidden as GONE, and then start the splash activity that the launch intent asks for.
 * It also checks that UtilAD.getIdentifier resolves a view id from its name.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import com.app.yachttycoon.R;

import org.cocos2dx.javascript.appTools.UtilAD;
import org.cocos2dx.javascript.chuanShanAd.SplashActivity;
import org.cocos2dx.javascript.qqAd.QQSplashActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    @Test
    public void startPlacesHiddenOverlaysAndOpensTheSplashAskedFor() {
        // This activity is built directly, without AppRun.start, so no permission is granted and
        // no splash extra is set; the default opens the first network's splash.
        AppActivity app = Robolectric.buildActivity(AppActivity.class).setup().get();
        ViewGroup content = app.findViewById(android.R.id.content);
        // There is one overlay per ad helper, and AppRun.overlay reads them by these indexes.
        assertEquals(5, content.getChildCount());
        for (int i = 0; i < 5; i++) {
            assertEquals(View.GONE, AppRun.overlay(app, i).getVisibility());
        }
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Without the permissions, the second network's splash asks for them first.
        assertEquals(1024, shadowOf(app).getLastRequestedPermission().requestCode);

        // AppRun.start(true) grants the permissions and sets EXTRA_QQ_SPLASH, so QQSplashActivity
        // is started without a permission request.
        app = AppRun.start(true);
        assertEquals(QQSplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void getIdentifierFindsAnIdByName() {
        // adv is the name of the ad container id that AppRun.overlay looks up.
        assertEquals(R.id.adv, UtilAD.getIdentifier(AppRun.start(false), "adv"));
    }
}
