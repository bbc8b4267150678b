/*
 * Loads and shows a rewarded video ad through the SDK's RewardVideoAD and passes its lifecycle
 * events on to JavaScript. onCreate stores the host activity and starts a first load that does not
 * show. showAd runs on the UI thread and either shows the loaded ad or starts a new load that
 * shows itself when it arrives. All state is static and shared across calls: the current ad object
 * and two flags that each loadAd clears. onCreate must run before showAd, since both use the
 * stored activity.
 */
package org.cocos2dx.javascript.qqAd;

import android.os.SystemClock;
import android.util.Log;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.Date;
import java.util.Locale;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * 激励视频广告。
 */
public class QQRewardVideoActivity{
    private static final String TAG = "QQRewardVideoActivity";

    /**
     * Set only by onADLoad. showAd reads it to decide between showing the ad and reloading.
     */
    private static boolean adLoaded;// 广告是否加载完成
    private static boolean videoCached; // 视频素材是否缓存完成

    public static AppActivity activity;

    /**
     * Replaced on every loadAd call, so showAd acts on the most recently requested ad.
     */
    private static RewardVideoAD rewardVideoAD;

    /**
     *
     * @param isFirst 获取视频后是否播放广告
     */
    private static void loadAd(final boolean isFirst) {
        // Both flags are cleared before the new request, so showAd will not show anything while
        // the replacement is still loading.
        Log.i(TAG, "--------------loadAd----------------------");
        adLoaded = false;
        videoCached = false;
        // Callbacks that reach JavaScript post evalString to the Cocos GL thread through
        // runOnGLThread. Each sends a fixed function name with an empty string argument.
        rewardVideoAD = new RewardVideoAD(activity, "YOUR_QQ_REWARD_VIDEO_POS_ID", new RewardVideoADListener() {

            @Override
            public void onADLoad() {
                adLoaded = true;
                String msg = "load ad success ! expireTime = "
                        + new Date(rewardVideoAD.getExpireTimestamp());
                Log.i(TAG, "getExpireTimestamp=" + rewardVideoAD.getExpireTimestamp());
                Log.i(TAG, msg);
                // isFirst is true only for loads started by showAd's fallback paths, so a show the
                // user asked for still happens once the new ad loads. onCreate and onADClose pass
                // false, which only preloads.
                if (isFirst){
                    showAd();
                }


            }

            @Override
            public void onVideoCached() {
                videoCached = true;
                Log.i(TAG, "onVideoCached");

            }

            @Override
            public void onADShow() {
                Log.i(TAG, "onADShow");

                activity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString("androidChuanShanAd.onAdShow(\"\")");
                    }
                });

            }

            @Override
            public void onADExpose() {
                Log.i(TAG, "onADExpose");
            }

            @Override
            public void onReward() {
                Log.i(TAG, "onReward");

            }

            @Override
            public void onADClick() {
                Log.i(TAG, "onADClick");

                activity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString("androidChuanShanAd.onAdVideoBarClick(\"\")");
                    }
                });
            }

            @Override
            public void onVideoComplete() {
                Log.i(TAG, "onVideoComplete");

                activity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString("androidChuanShanAd.onVideoComplete(\"\")");
                    }
                });
            }

            @Override
            public void onADClose() {
                Log.i(TAG, "onADClose");

                activity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString("androidChuanShanAd.onAdClose(\"\")");
                    }
                });
                // Preloads the next ad without showing it, so a later showAd normally finds
                // adLoaded true and can show at once.
                loadAd(false);
            }

            @Override
            public void onError(AdError adError) {
                final String errorLog = String.format(Locale.getDefault(), "onError, error code: %d, error msg: %s",
                        adError.getErrorCode(), adError.getErrorMsg());
                Log.i(TAG, "onError, adError=" + errorLog);

                // JavaScript is told only that an error occurred. The code and message go to the
                // log alone.
                activity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString("androidChuanShanAd.onVideoError(\"\")");
                    }
                });
            }
        });
        rewardVideoAD.loadAD();
    }

    public static void onCreate(AppActivity myactivity) {
        activity = myactivity;
        //是否立即显示广告
        loadAd(false);
    }

    public static void showAd() {
        // The checks and showAD run on the UI thread through runOnUiThread, whatever thread the
        // caller is on.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String toastMsg = "";
                if (adLoaded && rewardVideoAD != null) {
                    if (!rewardVideoAD.hasShown()) {
                        long delta = 1000;//提前1秒弹出广告
                        long now = SystemClock.elapsedRealtime();
                        // The ad is shown only while now is more than delta before the expiry
                        // value, with now taken from SystemClock.elapsedRealtime. For example,
                        // with an expiry of 60000 ms, now = 58999 shows the ad and now = 59000
                        // takes the reload path.
                        if (now < (rewardVideoAD.getExpireTimestamp() - delta)) {
                            //广告展示检查1：广告成功加载，此处也可以使用videoCached来实现视频预加载完成后再展示激励视频广告的逻辑
                            //广告展示检查2：当前不是播放视频创建的广告，则展示广告
                            rewardVideoAD.showAD();
                        } else {
                            toastMsg = "广告超时";

                            Log.i(TAG, toastMsg);
                            //广告到期后再次load广告
                            loadAd(true);


                        }
                    } else {
                        toastMsg = "广告已播放过";

                        Log.i(TAG, toastMsg);
                        //如果当前广告已经播放过，需要重新拉取数据
                        loadAd(true);
                    }
                } else {
                    // This path is reached before any load has completed. Each showAd call made in
                    // this state starts another request and replaces rewardVideoAD, and the first
                    // load to arrive shows itself.
                    toastMsg = "请先加载广告";
                    Log.i(TAG, toastMsg);

                    //没有拉取到广告，需要再次尝试拉取
                    loadAd(true);
                }
            }
        });
    }
}
