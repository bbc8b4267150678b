/*
 * Runs one banner ad as an overlay above the Cocos2d-x activity. onCreate keeps the activity in
 * static fields, inflates an overlay layout whose ad container starts hidden, then builds a
 * UnifiedBannerView, starts its load and places it in that container. showBannerAd and
 * hideBannerAd only switch the container's visibility on the UI thread, so the banner view stays
 * in place while hidden. Clicks are sent to the game's JavaScript on the GL thread. All state is
 * static and set by onCreate, so it must run before the other calls; before that, show and hide
 * just log and return.
 */
package org.cocos2dx.javascript.qqAd;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.app.yachttycoon.R;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class QQBannerExpressActivity {


    private  static Context mContext;
    private  static Cocos2dxActivity myActivity;
    private  static final String TAG = "QQBannerExpressActivity";


    private static boolean mHasShowDownloadActive = false;


    private static RelativeLayout mExpressContainer;
    
    /**
     * Current banner view; each call to loadExpressAd destroys it and replaces it with a new one.
     */
    private static UnifiedBannerView bv;

    private static long startTime;
    private static Timer timer;


    /**
     * INVISIBLE hides the banner but keeps its layout space, unlike the GONE set in initView.
     */
    public static void  hideBannerAd() {
        if(myActivity!=null&&mExpressContainer!=null){
            myActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // View changes must run on the UI thread, while callers from the game may be
                    // on another thread.
                    mExpressContainer.setVisibility(View.INVISIBLE);
                }
            });
            System.out.println("test---- 关闭广告");
        }else{
            System.out.println("关闭广告失败");
        }
    }

    private  static  void initView(){

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Inflated with no parent and then attached by addContentView, so the overlay sits on top
        // of the game view at full size.
        LinearLayout view = (LinearLayout)LayoutInflater.from(myActivity).inflate(R.layout.activity_banner, null);
        myActivity.addContentView(view,lp );
        // Every other method uses this container, so initView must run before loadExpressAd, show
        // or hide.
        mExpressContainer = view.findViewById(R.id.adv);
        mExpressContainer.setVisibility(View.GONE);
    }

    private static void  loadExpressAd(){

        // A banner from an earlier call is taken out of the container and destroyed first, so only
        // one banner exists at a time.
        if (bv!= null) {
            mExpressContainer.removeAllViews();
            bv.destroy();
        }
        System.out.println("初始化UnifiedBannerView");
        bv = new UnifiedBannerView(myActivity, PositionId.BANNER_POS_ID,new UnifiedBannerADListener() {
            @Override
            public void onADReceive() {
                System.out.println("UnifiedBannerView广告加载成功");
            }

            @Override
            public void onADExposure() {
                System.out.println("UnifiedBannerView广告曝光");
            }

            @Override
            public void onADClosed() {
                System.out.println("UnifiedBannerView广告关闭");
            }

            @Override
            public void onADClicked() {
                System.out.println("UnifiedBannerView广告点击");
                // Game scripts must run on the GL thread, so the click is posted there rather than
                // evaluated on the SDK callback thread.
                myActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString("androidChuanShanAd.onBannerAdClick(\"\")");
                    }
                });
            }

            @Override
            public void onADLeftApplication() {
                System.out.println("UnifiedBannerView广告点击离开 APP");
            }

            @Override
            public void onADOpenOverlay() {
                System.out.println("UnifiedBannerView广告打开浮层");
            }

            @Override
            public void onADCloseOverlay() {
                System.out.println("UnifiedBannerView浮层关闭");
            }

            @Override
            public void onNoAD(AdError error) {
                System.out.println("UnifiedBannerView广告加载失败");
                // A failed load is only logged; nothing here retries, so the container stays
                // empty.
                Log.i(TAG, "onError, adError=" + String.format(Locale.getDefault(),
                        "onError, error code: %d, error msg: %s",
                        error.getErrorCode(), error.getErrorMsg()));
            }
        });
        //设置广告刷新时间，单位为秒
        bv.setRefresh(30);
        //请求广告
        bv.loadAD();
        // The view is added right after loadAD, so it is already in the container when the ad
        // arrives; it stays hidden until showBannerAd.
        mExpressContainer.addView(bv);

    }

    //activity 生命周期
    public static void onCreate(Cocos2dxActivity activity) {

        System.out.println("广告加载中 banner");
        // Must be set first: initView and loadExpressAd both build views from this activity.
        myActivity = activity;
        mContext = myActivity.getApplicationContext();
        //初始化UI
        initView();
        //加载广告
        loadExpressAd();

    }


    public static void showBannerAd() {
        // Before onCreate there is no activity to post to, so the call returns at once.
        if(myActivity==null){
            return;
        }
        System.out.println("showNativeAd打开广告");
        if(mExpressContainer!=null){
            myActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mExpressContainer.setVisibility(View.VISIBLE);
                }
            });
        }else{
            System.out.println("打开广告失败");
        }
    }


    private static  void timerTask(){

        // 1000 * 60 * 2 = 120000 milliseconds, the delay passed to schedule.
        int TWO_MINUTES=1000*60*2;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                myActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                         // Each run loads a new banner and then schedules the next run, so this
                         // repeats every two minutes.
                         loadExpressAd();
                         timerTask();
                    }
                });
            }
        }, TWO_MINUTES);
    }
}
