/*
 * Loads a rewarded video ad through the ad SDK, plays it on request and passes each of its events
 * to the game's JavaScript side. onCreate must run first, because it stores the game activity,
 * creates the ad loader and starts the first load. showAd plays the loaded ad once and clears it,
 * and closing an ad starts the next load, so at most one ad waits at a time. Each event reaches JS
 * as a call on androidChuanShanAd, evaluated on the GL thread where Cocos runs its scripts. All
 * state is static and shared by these calls.
 */
package org.cocos2dx.javascript.chuanShanAd;

import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * 视频广告加载和展示
 */
public class RewardVideoActivity
{
    private static String TAG =  "cocos";
    /**
     * Set only in onCreate, and loadAd uses it without a check, so a load before onCreate throws a
     * NullPointerException.
     */
    private static TTAdNative mTTAdNative;
    /**
     * Holds the loaded ad waiting to be played. A successful load sets it, and showAd sets it back
     * to null right after showing, so each ad is played at most once.
     */
    private static TTRewardVideoAd mttRewardVideoAd;
    /**
     * Each callback posts its JS call through this activity, so it must be set before any ad event
     * arrives.
     */
    public static AppActivity activity;
    static  String codeId = "945342961";

    /**
     * Builds the request and returns at once; the ad arrives later in onRewardVideoAdLoad. Every
     * caller here passes orientation 1.
     */
    private static void loadAd(String codeId, int orientation){

        Log.e(TAG,"广告加载中------");
        //设置广告参数
        AdSlot adSlot = new AdSlot.Builder()
                // 广告位id
                .setCodeId(codeId)
                // 支持深度链接
                .setSupportDeepLink(true)
                // 视频广告展示图片（单位px）
                .setImageAcceptedSize(1080, 1920)
                // 视频广告的size（单位dp）
                .setExpressViewAcceptedSize(500,500)
                .setRewardName("金币") // 奖励的名称
                .setRewardAmount(1)  // 奖励的数量
                .setUserID("0")//用户id
                .setOrientation(orientation) //视频广告的展示方向
                .setMediaExtra("") //用户透传的信息
                .build();

        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // Errors are only printed and nothing retries here. The next showAd finds no ad,
                // takes its error branch and loads again.
                System.out.print(TAG+message);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                Log.e(TAG, "rewardVideoAd loaded");
                // Storing the ad makes it available to showAd, and the listener set next reports
                // its playback events.
                mttRewardVideoAd = ad;
                //设置视频播放状态回调
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        Log.e(TAG, "rewardVideoAd show");
                        activity.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                // Event calls pass an empty string; only onRewardVerify sends
                                // data.
                                Cocos2dxJavascriptJavaBridge.evalString("androidChuanShanAd.onAdShow(\"\")");
                            }
                        });
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        activity.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxJavascriptJavaBridge.evalString("androidChuanShanAd.onAdVideoBarClick(\"\")");
                            }
                        });
                        Log.e(TAG, "rewardVideoAd bar click");
                    }

                    @Override
                    public void onAdClose() {
                        Log.e(TAG, "rewardVideoAd close");
                        activity.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxJavascriptJavaBridge.evalString("androidChuanShanAd.onAdClose(\"\")");
                            }
                        });
                        // Starts the next load as soon as an ad closes, so an ad can be ready for
                        // the following showAd. It reuses the slot id this load was made with.
                        loadAd(codeId, 1);
                    }

                    @Override
                    public void onVideoComplete() {
                        Log.e(TAG, "rewardVideoAd complete");
                        activity.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxJavascriptJavaBridge.evalString("androidChuanShanAd.onVideoComplete(\"\")");
                            }
                        });

                    }

                    @Override
                    public void onVideoError() {
                        Log.e(TAG, "rewardVideoAd error");
                        activity.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxJavascriptJavaBridge.evalString("androidChuanShanAd.onVideoError(\"\")");
                            }
                        });
                    }

                    @Override
                    public void onRewardVerify(final boolean rewardVerify, final int rewardAmount,final String rewardName) {
                        Log.e(TAG, "rewardVideoAd rewardVerify");
                        activity.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                // For a verified reward of 1 金币, the values set in the request, JS
                                // receives the single string "true:1:金币".
                                String s = rewardVerify+":"+rewardAmount+":"+rewardName;
                                Cocos2dxJavascriptJavaBridge.evalString("androidChuanShanAd.onRewardVerify(\""+s+"\")");
                            }
                        });

                    }

                    @Override
                    public void onSkippedVideo() {
                    }
                });
            }

            @Override
            public void onRewardVideoCached() {
                Log.e(TAG, "rewardVideoAd video cached");
            }
        });
    }


    public static void onCreate(final AppActivity appActivity)
    {
        activity = appActivity;
        TTAdManager ttAdManager = TTAdManagerHolder.get();
        //初始化 权限申请
        TTAdManagerHolder.get().requestPermissionIfNecessary(activity);
        mTTAdNative = ttAdManager.createAdNative(activity.getApplicationContext());
        // Loads right away so an ad can be ready by the first showAd call.
        loadAd(codeId, 1);
    }

    /**
     * Runs on the UI thread. With no ad loaded, JS gets the same onVideoError signal as a playback
     * failure, so one handler covers both cases, and a new ad is loaded for the next call.
     */
    public static void showAd(){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //展示广告，展示后需重新加载
                if (mttRewardVideoAd != null) {
                    mttRewardVideoAd.showRewardVideoAd(activity);
                    // Cleared right after showing so that a repeated showAd cannot play the same
                    // ad twice. The next ad comes from the load started in onAdClose.
                    mttRewardVideoAd = null;
                } else {
                    System.out.print(TAG+"请先加载广告");
                    loadAd(codeId, 1);
                    activity.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxJavascriptJavaBridge.evalString("androidChuanShanAd.onVideoError(\"\")");
                        }
                    });
                }
            }
        });
    }

    private static void videoAdShow(){
        Log.e(TAG,"视频广告展示回调---------");
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("androidChuanShanAd.videoAdShow(\"\")");
            }
        });
    }

}
