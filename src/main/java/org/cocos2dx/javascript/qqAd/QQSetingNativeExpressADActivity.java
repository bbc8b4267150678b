/*
 * Shows one native express ad inside a container laid over the activity and reports ad clicks to
 * JavaScript. onCreate stores the activity, inflates the container hidden and requests one ad.
 * onADLoaded then places the rendered ad view into the container. showNativeAd only makes the
 * container visible. hideNativeAd hides it, destroys the current ad view and requests a
 * replacement, so a show after a hide displays a new ad once it has loaded. Both public methods do
 * nothing until onCreate has set the static activity and container.
 */
package org.cocos2dx.javascript.qqAd;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.app.yachttycoon.R;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class QQSetingNativeExpressADActivity {

    private static RelativeLayout mExpressContainer;
    private static NativeExpressAD nativeExpressAD;
    private static NativeExpressADView nativeExpressADView;
    private static Cocos2dxActivity myActivity;
    private static Context mContext;

    /**
     * The size passed to ADSize on each load, 260 by 168.
     */
    private static int expressViewWidth = 260;
    private static int expressViewHeight = 168;


    public static void hideNativeAd() {
        if (myActivity != null && mExpressContainer != null) {
            myActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The old ad view is destroyed before loadExpressAd runs. onADLoaded then puts
                    // the replacement into the container while it is still hidden.
                    mExpressContainer.setVisibility(View.GONE);//隐藏广告
                    if (nativeExpressADView != null) {
                        nativeExpressADView.destroy();
                    }
                    loadExpressAd();
                }
            });
            System.out.println("test---- 关闭广告");
        }
    }

    private static void loadExpressAd() {
        System.out.println("loadExpressAd");
        // A new NativeExpressAD and listener are built on every load. Only onADLoaded and
        // onADClicked act, so a failed load or render leaves the container as it was until the
        // next hideNativeAd.
        nativeExpressAD = new NativeExpressAD(myActivity, new ADSize(expressViewWidth, expressViewHeight), "YOUR_QQ_NATIVE_EXPRESS_POS_ID", new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onNoAD(AdError adError) {

            }

            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                // When no ad comes back, the container and nativeExpressADView are left unchanged.
                if (list.size() == 0) { // 返回广告数量可能小于请求数量
                    return;
                }
                // 可以在adView关闭后destroy()
                // 使用默认模板渲染样式广告
                for (int i = 0; i < list.size(); i++) {
                    nativeExpressADView = list.get(i);
                    nativeExpressADView.preloadVideo();
                    nativeExpressADView.render();

                    // Clearing first keeps a single ad view in the container. If several views
                    // arrive, only the last stays added, and nativeExpressADView points to it.
                    mExpressContainer.removeAllViews();	//移除框架中的广告视图
                    mExpressContainer.addView(nativeExpressADView); //添加广告视图
                }
            }

            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {
                myActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString("androidChuanShanAd.onNativeAdClick(\"\")");
                    }
                });
            }

            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

            }
        });
        /**
         *  请求1条广告，结果通过onADLoaded返回，返回的数量可能小于该值
         */
        nativeExpressAD.loadAD(1);
    }


    private static void initView() {


        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
        // The inflated root is added over the activity content at full size. The field is then
        // rebound to its child with id adv, which must be a RelativeLayout, and show, hide and ad
        // placement all work on that child.
        mExpressContainer = (RelativeLayout)LayoutInflater.from(myActivity).inflate(R.layout.activity_native_qqexpress,null);
        myActivity.addContentView(mExpressContainer, params);
        mExpressContainer = mExpressContainer.findViewById(R.id.adv);
        mExpressContainer.setVisibility(View.GONE);
    }


    public static void onCreate(Cocos2dxActivity myactivity) {
        System.out.println("广告加载中 QQSetingNativeExpressADActivity");
        myActivity = myactivity;
        mContext = myactivity.getApplicationContext();
        initView();
        loadExpressAd();
    }

    public static void showNativeAd() {

        if (myActivity != null && mExpressContainer != null) {
            System.out.println("showNativeAd打开广告");
            myActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // If no ad has loaded yet, the container becomes visible with nothing in it.
                    mExpressContainer.setVisibility(View.VISIBLE);//显示广告
                }
            });
        }
    }
}
