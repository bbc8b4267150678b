/*
 * Loads a splash ad and shows it in this separate full-screen Activity, then hands control back to
 * the game's AppActivity. Init runs on the game activity: it reads an optional slot id and express
 * flag from that activity's intent, requests permissions and starts the load with a 3 second
 * timeout. The loaded view waits in a static field until this Activity's onCreate adds it to its
 * container; if no view is ready, onCreate ends at once. Load error, timeout, skip and countdown
 * end all go through sendLoadSplashAdOver, which tells JS loadSplashAdOver and, with the splash
 * screen open, starts AppActivity and finishes this one.
 */
package org.cocos2dx.javascript.chuanShanAd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.MainThread;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.app.yachttycoon.R;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.cocos2dx.lib.Cocos2dxReflectionHelper;

/**
 * 展示开屏
 */
public class SplashActivity extends Activity {

    private static final String TAG = "SplashActivity";
    /**
     * Milliseconds passed as the timeout of loadSplashAd; if no ad arrives within 3000 ms,
     * onTimeout ends the splash.
     */
    private static final int AD_TIME_OUT = 3000;
    private static AppActivity myActivity;
    private static TTAdNative mTTAdNative;
    /**
     * Default slot id, which a non-empty splash_rit intent extra replaces in getExtraInfo.
     */
    private static String mCodeId = "887355351";
    public static boolean mForceGoMain;
    private static FrameLayout mSplashContainer;
    /**
     * The open splash screen, set in onCreate and cleared in goToMainActivity; null means no
     * splash screen is open.
     */
    private static SplashActivity activity;
    /**
     * View of the loaded ad, held until onCreate adds it and cleared when the splash ends.
     */
    private static View splashView;
    /**
     * Chooses which request shape loadSplashAd builds, read from the is_express intent extra.
     */
    private static boolean mIsExpress = false;

    public static void Init(AppActivity appActivity){
        myActivity=appActivity;
        //创建TTAdNative对象,用于调用广告请求接口
        mTTAdNative = TTAdManagerHolder.get().createAdNative(myActivity);
        // Must run before loadSplashAd, because it can change mCodeId and mIsExpress, which the
        // request is built from.
        getExtraInfo();
        //在开屏广告加载前申请权限
        TTAdManagerHolder.get().requestPermissionIfNecessary(myActivity);
        loadSplashAd();
    }

    private static void getExtraInfo() {
        Intent intent = myActivity.getIntent();
        if (intent == null) {
            return;
        }
        String code_id = intent.getStringExtra("splash_rit");
        // A missing or empty extra keeps the default slot id.
        if (!TextUtils.isEmpty(code_id)) {
            mCodeId = code_id;
        }
        mIsExpress = intent.getBooleanExtra("is_express", false);
    }

    /**
     * Does nothing more when no SplashActivity is open, as when the load ends before the screen
     * opens or after it has already ended.
     */
    private static void goToMainActivity() {
        if (mSplashContainer != null) {
            mSplashContainer.removeAllViews();
        }
        if (activity == null) {
            return;
        }

        Intent intent = new Intent(activity, AppActivity.class);
        activity.startActivity(intent);
        activity.finish();
        // Cleared so that a later onCreate does not add the old view again and instead ends at
        // once.
        splashView = null;
        activity = null;
    }

    public static void loadSplashAd() {
        Log.d(TAG, "---------加载开屏广告-----------");
        //创建开屏广告请求参数AdSlot
        AdSlot adSlot = null;
        // Express ads also send an expected view size taken from UIUtils for this activity, while
        // the plain request sends only the image size.
        if (mIsExpress) {
            //模板广告传入期望广告view的宽、高，单位dp
            float expressViewWidth = UIUtils.getScreenWidthDp(myActivity);
            float expressViewHeight = UIUtils.getHeight(myActivity);
            adSlot = new AdSlot.Builder()
                    .setCodeId(mCodeId)//广告位id
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(1080, 1920)
                    .setExpressViewAcceptedSize(expressViewWidth,expressViewHeight)
                    .build();
        } else {
            adSlot = new AdSlot.Builder()
                    .setCodeId(mCodeId)//广告位id
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(1080, 1920)
                    .build();
        }
        //请求广告，调用开屏广告异步请求接口，对请求回调的广告作渲染处理
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @MainThread
            @Override
            public void onError(int code, String message) {
                Log.d(TAG, String.valueOf(message));
                showToast(message);
                // Both posts go to the GL thread in order, so JS sees loadSplashAdError before
                // loadSplashAdOver.
                myActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d(TAG, "androidChuanShanAd.loadSplashAdError");
                        Cocos2dxJavascriptJavaBridge.evalString("androidChuanShanAd.loadSplashAdError(\"\")");
                    }
                });
                sendLoadSplashAdOver();
            }

            @Override
            @MainThread
            public void onTimeout() {
                // A timeout reports the same JS error as a load error and then ends the splash.
                showToast("开屏广告加载超时");
                myActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d(TAG, "androidChuanShanAd.loadSplashAdError");
                        Cocos2dxJavascriptJavaBridge.evalString("androidChuanShanAd.loadSplashAdError(\"\")");
                    }
                });
                sendLoadSplashAdOver();
            }

            @MainThread
            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                Log.d(TAG, "开屏广告请求成功");
                // A null ad returns without any end event; if the splash screen opens after this,
                // it finds no view and ends itself. Otherwise the ad's view is only stored below
                // for onCreate to add, so an ad that loads after the screen has opened is not
                // shown.
                if (ad == null) {
                    return;
                }
                //获取SplashView
                splashView = ad.getSplashView();
                //设置SplashView的交互监听器
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        Log.d(TAG, "onAdClicked");
                        // Clicks are reported to JS as loadSplashAdClick.
                        myActivity.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxJavascriptJavaBridge.evalString("androidChuanShanAd.loadSplashAdClick(\"\")");
                            }
                        });
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Log.d(TAG, "onAdShow");
                        myActivity.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.d(TAG, "androidChuanShanAd.onAdShow");
                                // JS is told through loadSplashAd once the ad is on screen.
                                Cocos2dxJavascriptJavaBridge.evalString("androidChuanShanAd.loadSplashAd(\"\")");
                            }
                        });
                    }

                    @Override
                    public void onAdSkip() {
                        Log.d(TAG, "onAdSkip");
                        // Skipping and the countdown running out end the splash the same way.
                        sendLoadSplashAdOver();
                    }

                    @Override
                    public void onAdTimeOver() {
                        Log.d(TAG, "onAdTimeOver");
                        sendLoadSplashAdOver();
                    }
                });
                //获取广告交互类型
                int interactionType = ad.getInteractionType();
                //如果是下载类型（4），设置下载监听
                if(interactionType == 4){
                    // Only download-type ads get this listener, and its callbacks do nothing
                    // beyond setting a flag.
                    ad.setDownloadListener(new TTAppDownloadListener() {
                        boolean hasShow = false;
                        @Override
                        public void onIdle() {
                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            if(!hasShow){
                                hasShow = true;
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                        }
                    });
                }
            }
        }, AD_TIME_OUT);
    }

    /**
     * Can run before the splash screen opens, as after an early load error; goToMainActivity then
     * only clears the container.
     */
    private static void sendLoadSplashAdOver() {
        myActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "androidChuanShanAd.onAdClose");
                Cocos2dxJavascriptJavaBridge.evalString("androidChuanShanAd.loadSplashAdOver(\"\")");
            }
        });
        // Runs on the caller's thread after the JS post is queued.
        goToMainActivity();
    }

    private static void showToast(String msg) {
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        activity = this;
        mSplashContainer = findViewById(R.id.splash_container);
        Log.d(TAG, "---------SplashActivity-onCreate----------");
        // If the ad has not loaded by the time the screen opens, the screen ends at once.
        if (splashView != null && mSplashContainer != null) {
            //把SplashView 添加到ViewGroup中
            mSplashContainer.addView(splashView);
        } else {
            sendLoadSplashAdOver();
        }

        // The six flags are read by name through the Cocos reflection helper and combined.
        // Together they hide the status and navigation bars in sticky immersive mode with a stable
        // full-screen layout.
        int systemUiVisibility;  //通过反射读取系统UI标志
        systemUiVisibility = (int) Cocos2dxReflectionHelper.getConstantValue(View.class,"SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION");
        systemUiVisibility |= (int) Cocos2dxReflectionHelper.getConstantValue(View.class,"SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN");
        systemUiVisibility |= (int) Cocos2dxReflectionHelper.getConstantValue(View.class,"SYSTEM_UI_FLAG_HIDE_NAVIGATION");
        systemUiVisibility |= (int) Cocos2dxReflectionHelper.getConstantValue(View.class,"SYSTEM_UI_FLAG_FULLSCREEN");
        systemUiVisibility |= (int) Cocos2dxReflectionHelper.getConstantValue(View.class,"SYSTEM_UI_FLAG_IMMERSIVE_STICKY");
        systemUiVisibility |= (int) Cocos2dxReflectionHelper.getConstantValue(View.class,"SYSTEM_UI_FLAG_LAYOUT_STABLE");
        getWindow().getDecorView().setSystemUiVisibility(systemUiVisibility);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
