/*
 * Loads one native express ad into a hidden overlay container and shows it on request. onCreate
 * stores the activity, inflates the overlay and starts the first load. showNativeAd only makes the
 * container visible. hideNativeAd hides it, destroys the shown ad view and starts a new load, so
 * the next show has a fresh ad. Clicks go to the game's JavaScript on the GL thread. All state is
 * static, so onCreate must run before show or hide.
 */
package org.cocos2dx.javascript.qqAd;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.app.yachttycoon.R;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class QQNativeExpressADActivity {


    private static Context mContext;
    private static Cocos2dxActivity myActivity;
    private static RelativeLayout mExpressContainer;

    /**
     * Width passed to ADSize when the ad is requested; the height below goes with it.
     */
    private static  int expressViewWidth = 292;

    private static  int expressViewHeight = 185;

    /**
     * Replaced by a new loader on every call to loadExpressAd.
     */
    private static NativeExpressAD nativeExpressAD;

    /**
     * Last ad view placed in the container; hideNativeAd destroys it.
     */
    private static NativeExpressADView nativeExpressADView;





    public static void  hideNativeAd() {
        if(myActivity!=null&&mExpressContainer!=null){
            myActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Hiding, destroying and reloading all happen in this one UI-thread task, so
                    // the old view is destroyed before the new load starts.
                    mExpressContainer.setVisibility(View.GONE);
                    if(nativeExpressADView!=null){
                        nativeExpressADView.destroy();
                    }
                    // The field still points at the destroyed view until onADLoaded gives it the
                    // next ad.
                    loadExpressAd(); //销毁后重新加载
                }
            });
            System.out.println("test---- 关闭广告");
        }
    }

    private static  void  loadExpressAd(){
        System.out.println("loadExpressAd");
        // Each call builds a new loader for the fixed size and the native placement id; the old
        // loader is dropped.
        nativeExpressAD  = new NativeExpressAD(myActivity, new ADSize(expressViewWidth, expressViewHeight), PositionId.SETTINGNATIVE_POS_ID, new NativeExpressAD.NativeExpressADListener(){
             @Override
             public void onNoAD(AdError aderror) {

             }

             @Override
             public void onADLoaded(List<NativeExpressADView> list) {
                 // An empty list leaves the container and the field unchanged.
                 if (list.size() == 0) {
                     return;
                 }

                 // If several ads arrive, each one removes the one before, so the container and
                 // the field end up holding the last ad.
                 for (int i = 0; i < list.size(); i++) {
                     nativeExpressADView = list.get(i);
                     nativeExpressADView.preloadVideo();
                     nativeExpressADView.render();
                     mExpressContainer.removeAllViews();
                     mExpressContainer.addView(nativeExpressADView);
                 }
             }

             @Override
             public void onRenderFail(NativeExpressADView adView) {
             }

             @Override
             public void onRenderSuccess(NativeExpressADView adView) {
             }

             @Override
             public void onADExposure(NativeExpressADView adView) {
             }

             @Override
             public void onADClicked(NativeExpressADView adView) {
                 // Game scripts must run on the GL thread, so the click is posted there.
                 myActivity.runOnGLThread(new Runnable() {
                     @Override
                     public void run() {
                         Cocos2dxJavascriptJavaBridge.evalString("androidChuanShanAd.onNativeAdClick(\"\")");
                     }
                 });
             }

             @Override
             public void onADClosed(NativeExpressADView adView) {
             }

             @Override
             public void onADLeftApplication(NativeExpressADView adView) {
             }

             @Override
             public void onADOpenOverlay(NativeExpressADView adView) {
             }

             @Override
             public void onADCloseOverlay(NativeExpressADView adView) {
             }
		 });
         // Asks for a single ad; the result comes back through onADLoaded or onNoAD above.
         nativeExpressAD.loadAD(1);
    }

    private  static  void initView(){

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Attached over the game view at full size, with the ad container hidden until
        // showNativeAd.
        LinearLayout view = (LinearLayout)LayoutInflater.from(myActivity).inflate(R.layout.activity_qqtip, null);
        myActivity.addContentView(view,lp );
        mExpressContainer = view.findViewById(R.id.adv);
        mExpressContainer.setVisibility(View.GONE);
    }



    //activity 生命周期
    public static void onCreate(Cocos2dxActivity activity) {
        System.out.println("广告加载中 QQNativeExpressADActivity");
        // Must be set first: initView and loadExpressAd both use this activity.
        myActivity = activity;
        mContext = myActivity.getApplicationContext();
        //初始化UI
        initView();
        //加载广告
        loadExpressAd();

    }


    public static void showNativeAd() {
        // Before onCreate has run there is nothing to show, so the call does nothing.
        if(myActivity==null||mExpressContainer==null){
            return;
        }
        System.out.println("showNativeAd打开广告");
        myActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mExpressContainer.setVisibility(View.VISIBLE);
            }
        });
    }
}
