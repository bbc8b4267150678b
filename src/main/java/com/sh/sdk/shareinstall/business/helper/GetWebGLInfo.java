/*
 * A WebView that loads an inline page asking the browser for the WebGL vendor and renderer. The
 * page answers through the "webgl" JavaScript interface, and Page moves each answer onto the main
 * thread. A result goes to the WebGListener set after construction. A page with no WebGL context
 * goes to the WebInfoCallBackListener registered in WebInfoManager under the constructor's key.
 */
package com.sh.sdk.shareinstall.business.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.sh.sdk.shareinstall.business.web.WebInfoManager;
import com.sh.sdk.shareinstall.listener.WebGListener;
import com.sh.sdk.shareinstall.listener.WebInfoCallBackListener;

/**
 * 读取 WebGL vendor 和 renderer 的网页：页面通过 JavaScript 接口 "webgl" 回答，
 * 有结果时回调 WebGListener，没有 WebGL 时回调以 key 登记的 WebInfoCallBackListener
 */
@SuppressLint("ViewConstructor")
final class GetWebGLInfo extends WebView {
    /**
     * Prefers the unmasked values from the debug renderer extension and falls back to the plain
     * VENDOR and RENDERER parameters when that extension is absent.
     */
    private static final String PAGE = "<html><body><script>"
            + "var g=document.createElement('canvas').getContext('webgl');"
            + "if(!g){webgl.onError();}else{var d=g.getExtension('WEBGL_debug_renderer_info');"
            + "webgl.onResult(String(g.getParameter(d?d.UNMASKED_VENDOR_WEBGL:g.VENDOR)),"
            + "String(g.getParameter(d?d.UNMASKED_RENDERER_WEBGL:g.RENDERER)));}"
            + "</script></body></html>";
    /**
     * Lookup key into WebInfoManager for the failure path; the view keeps no direct reference to
     * that listener.
     */
    private final String key;
    /**
     * Read on the main thread when the result arrives; if it is still null then, the result is
     * dropped.
     */
    private WebGListener webGListener;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    GetWebGLInfo(Context context, String key) {
        super(context);
        this.key = key;
        getSettings().setJavaScriptEnabled(true);
        // The interface is added before the page loads so the script finds the webgl object when
        // it runs.
        addJavascriptInterface(new Page(), "webgl");
        loadDataWithBaseURL(null, PAGE, "text/html", "utf-8", null);
    }

    void setWebGListener(WebGListener webGListener) {
        this.webGListener = webGListener;
    }

    /**
     * 页面调用的接口，浏览器在自己的线程调用它，结果转到主线程
     */
    final class Page {
        private final Handler main = new Handler(Looper.getMainLooper());

        @JavascriptInterface
        public void onResult(final String vendor, final String renderer) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (webGListener != null) {
                        webGListener.onGetWebFinish(vendor, renderer);
                    }
                }
            });
        }

        @JavascriptInterface
        public void onError() {
            main.post(new Runnable() {
                @Override
                public void run() {
                    // The listener is looked up when the error arrives, so one unregistered before
                    // then gets nothing.
                    WebInfoCallBackListener listener = WebInfoManager.getInstance().get(key);
                    if (listener != null) {
                        listener.onWebInfoErrorCallBack();
                    }
                }
            });
        }
    }
}
