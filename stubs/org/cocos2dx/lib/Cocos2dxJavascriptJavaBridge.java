/*
 * Stand-in for the Cocos2d-x bridge into the game's JavaScript, which is not rebuilt here: each JS
 * line the app hands to the scripts is logged under TAG, so a run reads what the app sent.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static final String TAG = "Cocos2dxJS";

    public static void evalString(String value) {
        Log.i(TAG, value);
    }
}
