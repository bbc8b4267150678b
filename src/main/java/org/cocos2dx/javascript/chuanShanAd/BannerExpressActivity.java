/*
 * Shows one template-rendered banner from the bytedance open ad SDK inside an overlay layout added
 * on top of a Cocos2dx activity. onCreate must run first: it inflates the hidden overlay, creates
 * the ad loader, starts the first load and starts the timed reloads. Each loaded ad is rendered by
 * the SDK, and its view replaces whatever the container held. showBannerAd and hideBannerAd only
 * change the container's visibility on the UI thread, and clicks are forwarded to JavaScript on
 * the GL thread. All state lives in static fields shared by every caller.
 */
package org.cocos2dx.javascript.chuanShanAd;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.app.yachttycoon.R;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * Banner(模板渲染)
 */
public class BannerExpressActivity {
    /**
     * Set by onCreate; showBannerAd and hideBannerAd do nothing while it is null.
     */
    private static Cocos2dxActivity myActivity;
    private static Context mContext;
    /**
     * Slot inside the inflated overlay; it stays null until initView runs, and the show and hide
     * methods check for that.
     */
    private static RelativeLayout mExpressContainer;

    /**
     * Requested express view size, passed as the accepted size on every load, including the timed
     * reloads.
     */
    private static Integer width = 600;
    private static Integer height= 150;
    private static TTAdNative mTTAdNative;

    /**
     * Most recently loaded ad; each successful load overwrites it.
     */
    private static TTNativeExpressAd mTTAd;
    private static TTAdDislike mTTAdDislike;

    /**
     * Time the last load succeeded, used only to log how long rendering took.
     */
    private static long startTime = 0;

    /**
     * Latch that lets the downloading message log once per process, across all ads, because
     * nothing resets it.
     */
    private static boolean mHasShowDownloadActive = false;

    /**
     * The null check in onCreate means only the first onCreate starts the self-rescheduling reload
     * chain.
     */
    private static Timer timer;

    private static String codeId= "YOUR_BANNER_CODE_ID";

/*
* 初始化
* */
    public static void onCreate(Cocos2dxActivity activity) {
        System.out.println("广告加载中 banner");
        // Must be set before initView and initTTSDKConfig, since both read it.
        myActivity = activity;
        mContext = myActivity.getApplicationContext();
        //初始化UI
        initView();

        //初始化sdk
        initTTSDKConfig();

        // Needs mTTAdNative from initTTSDKConfig. The result arrives later through the listener.
        loadExpressAd(codeId, width, height);
        // Reloads every 2 minutes, which also retries a failed load.
        if (timer == null) {
            timer = new Timer();
            timerTask();
        }
    }



    /**
     * 加载模板广告
     */
    private static void loadExpressAd(String codeId, int expressViewWidth, int expressViewHeight) {

        //个性化模板广告需要使用expressViewWidth, expressViewHeight
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setImageAcceptedSize(750, 1134)
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                .build();

        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            // On error nothing changes, so any earlier banner stays in the container until a later
            // load succeeds.
            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty result is handled like no result, and the current banner is kept.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                // Only the first ad is used, which matches setAdCount(1).
                mTTAd = ads.get(0);
                // 30 * 1000 = 30000 ms slide interval set on the ad.
                mTTAd.setSlideIntervalTime(30 * 1000);
                // Listeners are attached before render(), since render success or failure is
                // reported through them.
                bindAdListener(mTTAd);
                startTime = System.currentTimeMillis();
                mTTAd.render();
                System.out.print("广告加载成功了啊啊啊-----");
            }
        });
    }

    private static void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                System.out.println("adtest 广告被点击");
                // evalString has to run on the GL thread, where the Cocos2dx JavaScript engine
                // lives, so the click is posted there.
                myActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        // Calls androidChuanShanAd.onBannerAdClick in JavaScript with an empty
                        // string argument.
                        Cocos2dxJavascriptJavaBridge.evalString("androidChuanShanAd.onBannerAdClick(\"\")");
                    }
                });
            }

            @Override
            public void onAdShow(View view, int type) {
                System.out.println("adtest 广告展示");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                System.out.println("ExpressView render fail:" + (System.currentTimeMillis() - startTime));
                System.out.println(msg + " code:" + code);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                System.out.println("ExpressView render suc:" + (System.currentTimeMillis() - startTime));
                //返回view的宽高 单位 dp
                mExpressContainer.removeAllViews();
                // Clearing the container before adding keeps at most one banner in it after each
                // reload.
                mExpressContainer.addView(view);
                System.out.println("adtest 渲染成功" + width + ":" + height);
                System.out.println(view);

            }
        });
        // 4: 下载类广告
        if (ad.getInteractionType() != 4) {
            // Other interaction types stop here, so only those ads get a download listener.
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                System.out.println("adtest 点击开始下载");
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true;
                    System.out.println("adtest 下载中，点击暂停");
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                System.out.println("adtest 下载暂停，点击继续");
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                System.out.println("adtest 下载失败，点击重新下载");
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                System.out.println("adtest 点击安装");
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                System.out.println("adtest 安装完成，点击图片打开");
            }
        });
    }

    private static void bindDislike(TTNativeExpressAd ad, boolean customStyle) {
        if (customStyle) {
            //使用自定义样式
            List<FilterWord> words = ad.getFilterWords();
            // With customStyle set but no filter words, the method returns without attaching any
            // dislike handling.
            if (words == null || words.isEmpty()) {
                return;
            }

            final DislikeDialog dislikeDialog = new DislikeDialog(myActivity, words);
            dislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
                @Override
                public void onItemClick(FilterWord filterWord) {
                    //用户选择不喜欢原因后，移除广告展示
                    System.out.println("adtest 点击 " + filterWord.getName());
                    // Emptying the container hides the banner until a later reload renders a new
                    // one.
                    mExpressContainer.removeAllViews();
                }
            });
            ad.setDislikeDialog(dislikeDialog);
            // Returning here keeps the default dislike callback below from also being set.
            return;
        }
        //使用默认模板中默认dislike弹出样式
        ad.setDislikeCallback(myActivity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                System.out.println("adtest 点击 " + value);
                //用户选择不喜欢原因后，移除广告展示
                mExpressContainer.removeAllViews();
            }

            @Override
            public void onCancel() {
                System.out.println("adtest 点击取消 ");
            }

            @Override
            public void onRefuse() {
                System.out.println("onRefuse ");
            }
        });
    }

    /**
     * 初始化sdk
     */
    private static void initTTSDKConfig() {
        //创建TTAdNative对象,用于调用广告请求接口
        mTTAdNative = TTAdManagerHolder.get().createAdNative(myActivity);

        //申请所需权限
        TTAdManagerHolder.get().requestPermissionIfNecessary(myActivity);
    }

    private static void initView() {
        // The overlay fills the activity on top of the game view. Where the banner sits inside it
        // comes from the layout file.
        FrameLayout.LayoutParams mParent = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        LinearLayout mainLayout = (LinearLayout) LayoutInflater.from(myActivity).inflate(R.layout.activity_banner, null);
        myActivity.addContentView(mainLayout, mParent);

        // adv must be a RelativeLayout in activity_banner, or this assignment throws
        // ClassCastException at runtime.
        mExpressContainer = mainLayout.findViewById(R.id.adv);
        // Starts GONE, so rendered banners stay unseen until showBannerAd is called.
        mExpressContainer.setVisibility(View.GONE);
    }

    public static void showBannerAd(){
        // Before onCreate there is nothing to show, so the call is ignored.
        if (myActivity == null) return;
        System.out.println("showNativeAd打开广告");
        if(mExpressContainer == null){
            System.out.println("打开广告失败");
            return;
        }
        myActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Views may only be changed on the UI thread, and callers may be on the game
                // thread, so the change is posted.
                mExpressContainer.setVisibility(View.VISIBLE);
            }
        });
    }

    public static void hideBannerAd(){
        if (myActivity== null || mExpressContainer == null) {
            System.out.println("关闭广告失败");
            return;
        }
        myActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // INVISIBLE keeps the container's layout space, unlike the initial GONE.
                // showBannerAd makes it visible again.
                mExpressContainer.setVisibility(View.INVISIBLE);
            }
        });
        // This logs before the posted runnable runs, so the banner may not be hidden yet.
        System.out.println("test---- 关闭广告");
    }

    /**
     * Each call schedules one run 120000 ms (2 minutes) later, and that run calls timerTask again,
     * which makes the chain repeat. The Timer thread only posts the work, so loading and
     * rescheduling happen on the UI thread.
     */
    private static void timerTask() {
        // 定时请求
        timer.schedule(
                new TimerTask(){
                    @Override
                    public void run() {
                        myActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Reloads with the same code id and size that onCreate used.
                                loadExpressAd(codeId, width, height);
                                timerTask();
                            }
                        });
                    }
                },
                120000);
    }
}
