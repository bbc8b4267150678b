/*
 * Loads express-template native ads three at a time, renders them and keeps the rendered views in
 * a queue. The first view in the queue sits in a container laid over the game's screen. onCreate
 * must run first, because it adds the hidden container, creates the loader and starts a load.
 * showNativeAd only makes the container visible, while hideNativeAd hides it, drops the first
 * view, moves the next one in and loads more once two or fewer remain. Clicks are reported to JS
 * on the GL thread, and a failed load retries after 30 seconds.
 */
package org.cocos2dx.javascript.chuanShanAd;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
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

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class SetingNativeExpressActivity {

    /**
     * Only ever set to true, so the downloading message prints once for the whole process, not
     * once per ad.
     */
    private static boolean mHasShowDownloadActive = false;
    private static Cocos2dxActivity myActivity;
    private static Context mContext;
    private static TTAdNative mTTAdNative;
    private static RelativeLayout mExpressContainer ;
    private static TTAdDislike mTTAdDislike;
    /**
     * Holds rendered views in the order their rendering succeeded; index 0 is the view placed in
     * the container.
     */
    private static List<View> AdViewList;

    private static String codeId = "945515932";
    /**
     * Sent as the accepted express view size with every load.
     */
    private static float expressViewWidth  = 200;
    private static float expressViewHeight  = 158;


    public static void onCreate(Cocos2dxActivity activity)
    {
        System.out.println("广告加载中 SetingNativeExpressActivity");
        myActivity=activity;
        mContext = myActivity.getApplicationContext();
        // Created before the first load because onRenderSuccess adds to it.
        AdViewList = new ArrayList<View>();
        // initView must come before loadExpressAd, since the error retry posts through
        // mExpressContainer and onRenderSuccess adds views to it.
        initView();
        initTTSDKConfig();
        loadExpressAd();
    }

    private static void loadExpressAd()
    {
        System.out.println("---- loadExpressAd---");
        //设置广告位的宽高
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(3) //请求3条广告
                .setImageAcceptedSize(750,1134)
                .setExpressViewAcceptedSize(expressViewWidth,expressViewHeight)
                .build();

        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, final String message) {
                System.out.println("load error : " + code + ", " + message);

                // Retries after 30 s, so a load that keeps failing does not flood requests.
                mExpressContainer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadExpressAd();
                    }
                }, 30 * 1000);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // An empty result starts no retry, so no new load happens until hideNativeAd
                // requests one.
                if (list == null || list.size() == 0) {
                    System.out.print("ads == null || ads.size() == 0-----");
                    return;
                }else {
                    for (int i = 0; i < list.size(); i++) {
                        //渲染成功后在回调中加入视图
                        TTNativeExpressAd ad = list.get(i);
                        // The listener is bound before render so the render result reaches
                        // onRenderSuccess, which is where the view gets queued.
                        bindAdListener(ad);
                        ad.render();
                    }

                    System.out.print("onNativeExpressAdLoad广告加载成功了啊啊啊-----"+"\n");

                }
            }
        });

    }

    private static void bindAdListener(final TTNativeExpressAd mTTAd) {

        mTTAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(final View view, final int type) {
                System.out.println("广告被点击");
                myActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only clicks are reported to JS; show and render results are only
                        // printed.
                        Cocos2dxJavascriptJavaBridge.evalString("androidChuanShanAd.onNativeAdClick(\"\")");
                    }
                });
            }

            @Override
            public void onAdShow(View view, int type) {
                System.out.println("广告展示");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                System.out.println(msg + " code:" + code);
            }

            @Override
            public void onRenderSuccess(final View view, float width, float height) {
                System.out.println("-------------渲染成功");
                // Only a view that arrives at an empty queue goes straight into the container, and
                // later ones wait their turn. With three renders on an empty queue, the first is
                // shown and the queue holds all three.
                if(AdViewList.size()==0){
                    mExpressContainer.removeAllViews();
                    mExpressContainer.addView(view);
                }
                // Every rendered view is queued, including the one just placed in the container.
                AdViewList.add(view);
            }
        });
        // 4 为下载类广告
        if (mTTAd.getInteractionType() != 4) {
            return;
        }
        // Reached only for download-type ads; other types return above with no download listener.
        mTTAd.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                System.out.println("点击开始下载");
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true;
                    System.out.println("下载中，点击暂停");
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                System.out.println("下载暂停，点击继续");
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                System.out.println("下载失败，点击重新下载");
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                System.out.println("安装完成，点击图片打开");
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                System.out.println("点击安装");
            }
        });
    }

    private static void bindDislike(TTNativeExpressAd ad, boolean customStyle) {
        if (customStyle) {
            //使用自定义样式
            List<FilterWord> words = ad.getFilterWords();
            if (words == null || words.isEmpty()) {
                return;
            }

            final DislikeDialog dislikeDialog = new DislikeDialog(myActivity, words);
            dislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
                @Override
                public void onItemClick(FilterWord filterWord) {
                    System.out.println("点击 " + filterWord.getName());
                    mExpressContainer.removeAllViews();
                }
            });
            ad.setDislikeDialog(dislikeDialog);
        } else {

            ad.setDislikeCallback(myActivity, new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onSelected(int position, String value) {
                    System.out.println("点击 " + value);
                    mExpressContainer.removeAllViews();
                }

                @Override
                public void onCancel() {
                    System.out.println("点击取消 ");
                }

                @Override
                public void onRefuse() {

                }
            });
        }
    }

    /**
     * Creates the loader on the activity itself rather than on the application context stored in
     * mContext, then asks for permissions.
     */
    private static void initTTSDKConfig() {

        //创建TTAdNative对象,用于调用广告请求接口
        mTTAdNative = TTAdManagerHolder.get().createAdNative(myActivity);
        TTAdManagerHolder.get().requestPermissionIfNecessary(myActivity);
    }

    private static void initView() {

        LayoutInflater mLayoutInflater = LayoutInflater.from(myActivity);
        FrameLayout.LayoutParams layoutParamsExpress = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);

        // The inflated layout fills the activity on top of its content. The ad container inside
        // starts hidden, so nothing shows until showNativeAd.
        LinearLayout expressView = (LinearLayout) mLayoutInflater.inflate(R.layout.activity_seting, null);
        myActivity.addContentView(expressView, layoutParamsExpress);

        mExpressContainer = expressView.findViewById(R.id.adv);
        mExpressContainer.setVisibility(View.GONE);
    }

    public static void showNativeAd(){
        // Calls made before onCreate are ignored.
        if(myActivity!=null&&mExpressContainer!=null){
            System.out.println("OfflineNativeExpressActivity:showNativeAd打开广告");
            myActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Shows whatever view the container holds; if nothing has rendered yet, it
                    // stays empty until onRenderSuccess adds a view.
                    mExpressContainer.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    public static void hideNativeAd(){
        // The size check runs on the caller's thread, but the removal runs later on the UI thread,
        // where an earlier queued hide may already have emptied the list.
        if(mExpressContainer!=null&&AdViewList.size()>0){
            myActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mExpressContainer.setVisibility(View.GONE);
                    // With nothing queued, only the hide takes effect.
                    if(AdViewList.size()==0){
                        return;
                    }
                    // Drops the view just hidden. With three queued, the second moves into the
                    // container and two remain, which starts a new load. With one queued, the list
                    // empties and the old view stays in the hidden container until the next render
                    // replaces it.
                    AdViewList.remove(0);
                    if(AdViewList.size()>0){
                        View view = AdViewList.get(0);
                        mExpressContainer.removeAllViews();
                        mExpressContainer.addView(view);
                    }
                    if(AdViewList.size()<=2){
                        // Two or fewer spares trigger a load of three more. Repeated hides can
                        // start several loads before any render lands, so the queue can grow past
                        // three.
                        loadExpressAd();
                    }
                }
            });
            System.out.println("test---- 关闭广告");
        }
    }
}
