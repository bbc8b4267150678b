/*
 * Stand-in for the Cocos2d-x engine's activity, which is not rebuilt here: a plain Activity with the
 * one member the app calls. The engine runs script calls on its GL thread; here they run on the
 * main thread.
 */
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {

    public void runOnGLThread(Runnable runnable) {
        runOnUiThread(runnable);
    }
}
