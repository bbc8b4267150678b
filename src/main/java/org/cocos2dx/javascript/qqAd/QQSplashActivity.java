/*
 * Shows a splash ad before the main AppActivity and hands control to AppActivity when the ad ends.
 * Init is called statically with the running AppActivity. On API 23 and above it first checks
 * runtime permissions, and once all are present it creates the SplashAD. This activity's onCreate
 * then fetches and shows the ad in its container, or goes straight to the end path if no ad object
 * exists. Dismissal, load failure and that fallback all go through sendLoadSplashAdOver, which
 * notifies JavaScript and calls goToMainActivity. The static canJump flag, set by onPause,
 * onResume and goToMainActivity, lets the jump to AppActivity happen only while this activity is
 * in the foreground.
 */
package org.cocos2dx.javascript.qqAd;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.app.yachttycoon.R;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.cocos2dx.lib.Cocos2dxReflectionHelper;

public class QQSplashActivity extends Activity {
    private static final String TAG = "QQSplashActivity";
    /**
     * These static fields link the static Init path, which runs with AppActivity, to whichever
     * QQSplashActivity instance is current.
     */
    private static ViewGroup mSplashContainer;
    private static AppActivity myActivity;
    private static QQSplashActivity activity;

    private static SplashAD splashAD;
    private static boolean adLoaded;
    /**
     * A two-step gate. A goToMainActivity call made while it is false only sets it, and the jump
     * happens on the next call or in onResume. onPause clears it.
     */
    public static boolean canJump = false;

    /**直接调用该静态方法 加载广告 */
    public static void Init(final AppActivity myactivity) {
        myActivity = myactivity;
        Log.i(TAG, "---Init--- ");
        // Below API 23, permissions are granted at install, so the ad object is created directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkAndRequestPermission();
        } else {
            fetchSplashAD();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private static void checkAndRequestPermission() {
        // Collects each of the four permissions not yet granted. With none missing, the ad is
        // created at once. Otherwise they are requested on myActivity with code 1024, the code
        // that onRequestPermissionsResult checks.
        List<String> lackedPermission = new ArrayList<>();
        if (!(myActivity.checkSelfPermission(
                Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
        }

        if (!(myActivity.checkSelfPermission(
                Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission
                    .ACCESS_FINE_LOCATION);
        }

        if (!(myActivity.checkSelfPermission(
                Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission
                    .READ_EXTERNAL_STORAGE);
        }

        if (!(myActivity.checkSelfPermission(
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission
                    .WRITE_EXTERNAL_STORAGE);
        }

        if (lackedPermission.size() == 0) {
            fetchSplashAD();
        } else {
            // 请求权限方法
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            myActivity.requestPermissions(requestPermissions, 1024);
        }
    }

    private static void fetchSplashAD() {
        // adLoaded is cleared on every call, but splashAD is built only once and then reused. Here
        // it is only constructed; onCreate starts fetching and showing it with fetchAndShowIn.
        adLoaded = false;
        if (splashAD == null){
            Log.i(TAG, "初始化开屏广告 ");
            splashAD = new SplashAD(myActivity, "YOUR_QQ_SPLASH_POS_ID", new SplashADListener() {
                @Override
                public void onADDismissed() {
                    Log.i(TAG, "广告关闭 ");
                    /** 给js发布关闭广告的消息 */
                    sendLoadSplashAdOver();
                }

                @Override
                public void onNoAD(AdError adError) {
                    Log.i(
                            TAG,
                            "广告加载失败: "
                                    + String.format(
                                    "LoadSplashADFail, eCode=%d, errorMsg=%s",
                                    adError.getErrorCode(), adError.getErrorMsg()));

                    // On failure, JavaScript gets loadSplashAdError and then, through
                    // sendLoadSplashAdOver, loadSplashAdOver. The app then moves on to the main
                    // activity just as after a dismissal.
                    myActivity.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxJavascriptJavaBridge.evalString("androidChuanShanAd.loadSplashAdError(\"\")");
                        }
                    });
                    sendLoadSplashAdOver();
                }

                @Override
                public void onADPresent() {
                    Log.i(TAG, "广告成功展示 ");


                    myActivity.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxJavascriptJavaBridge.evalString("androidChuanShanAd.loadSplashAd(\"\")");
                        }
                    });

                }

                @Override
                public void onADClicked() {
                    Log.i(TAG, "广告被点击 ");

                    myActivity.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxJavascriptJavaBridge.evalString("androidChuanShanAd.loadSplashAdClick(\"\")");
                        }
                    });
                }

                @Override
                public void onADTick(long millisUntilFinished) {
                    // 倒计时回调，返回广告还将被展示的剩余时间。
                }

                @Override
                public void onADExposure() {
                    Log.i(TAG, "onADExposure ");

                }

                @Override
                public void onADLoaded(long expireTimestamp) {
                    Log.i(TAG, "广告加载成功");
                    adLoaded = true;
                }
            });
        }

    }

    private static void goToMainActivity() {
        // Normally onResume has already set canJump, so a dismissal jumps at once. If an ad click
        // took the user out of the app, onPause cleared canJump, the dismissal only sets it back
        // to true, and onResume does the jump when the user returns.
        if (canJump) {
            if (mSplashContainer != null){
                mSplashContainer.removeAllViews();
            }
            Intent intent = new Intent(activity, AppActivity.class);
            activity.startActivity(intent);
            activity.finish();
            // Clearing the static reference drops the finished splash instance.
            activity = null;
        } else {
            canJump = true;
        }
    }

    private boolean hasAllPermissionsGranted(int[] grantResults) {
        // An empty grantResults array returns true, so only an explicit PERMISSION_DENIED counts
        // as a refusal.
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    //通知js开屏广告结束，并尝试进入主界面
    private static void sendLoadSplashAdOver(){
        Log.d(TAG, "sendLoadSplashAdOver");
        // The JavaScript notice is posted to the GL thread, while goToMainActivity runs at once on
        // the caller's thread. When it only sets canJump, onResume calls this method again, and
        // JavaScript receives loadSplashAdOver a second time.
        myActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("androidChuanShanAd.loadSplashAdOver(\"\")");
            }
        });
        goToMainActivity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qqsplash);
        mSplashContainer = findViewById(R.id.splash_container);
        activity = this;
        Log.i(TAG, "---onCreate--- ");
        // If Init never created the ad or the layout has no splash_container, the end path runs at
        // once. With canJump still false this only sets the flag, and the first onResume then
        // performs the jump.
        if (splashAD != null && mSplashContainer != null) {
            Log.i(TAG, "splashAD.showAd");
            splashAD.fetchAndShowIn(mSplashContainer);
        } else {
            sendLoadSplashAdOver();
        }

        // The flag values are read from View by reflection and OR-ed together. This hides the
        // navigation and status bars in sticky immersive full-screen mode with a stable layout.
        int SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION = Cocos2dxReflectionHelper.<Integer>getConstantValue(View.class, "SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION") ;
        int SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN = Cocos2dxReflectionHelper.<Integer>getConstantValue(View.class, "SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN");
        int SYSTEM_UI_FLAG_HIDE_NAVIGATION = Cocos2dxReflectionHelper.<Integer>getConstantValue(View.class, "SYSTEM_UI_FLAG_HIDE_NAVIGATION");
        int SYSTEM_UI_FLAG_FULLSCREEN = Cocos2dxReflectionHelper.<Integer>getConstantValue(View.class, "SYSTEM_UI_FLAG_FULLSCREEN");
        int SYSTEM_UI_FLAG_IMMERSIVE_STICKY = Cocos2dxReflectionHelper.<Integer>getConstantValue(View.class, "SYSTEM_UI_FLAG_IMMERSIVE_STICKY");
        int SYSTEM_UI_FLAG_LAYOUT_STABLE = Cocos2dxReflectionHelper.<Integer>getConstantValue(View.class, "SYSTEM_UI_FLAG_LAYOUT_STABLE");

        getWindow().getDecorView().setSystemUiVisibility(SYSTEM_UI_FLAG_LAYOUT_STABLE
                | SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | SYSTEM_UI_FLAG_FULLSCREEN
                | SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // HOME is consumed by returning true. BACK and every other key go to the default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK && keyCode != KeyEvent.KEYCODE_HOME) {
            return super.onKeyDown(keyCode, event);
        }
        if (keyCode == KeyEvent.KEYCODE_BACK){
            return  super.onKeyDown(keyCode,event);
        }

        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Prevents a dismissal that arrives while paused from starting AppActivity in the
        // background.
        canJump = false;
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // On any other request code, or if any permission is refused, the user sees a toast and is
        // sent to this app's details page in settings, and this activity finishes.
        if (requestCode == 1024 && hasAllPermissionsGranted(grantResults)) {
            fetchSplashAD();
        } else {
            Toast.makeText(
                    this,
                    "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。",
                    Toast.LENGTH_LONG)
                    .show();
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
            this.finish();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume canJump is false, so this only sets the flag. On a later resume
        // after a dismissal set it, the deferred jump happens here.
        if (canJump) {
            sendLoadSplashAdOver();
        }
        canJump = true;
    }

}
