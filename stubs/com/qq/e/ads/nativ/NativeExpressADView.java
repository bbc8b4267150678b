/*
 * Stand-in for the second ad network's SDK (com.qq.e), which is not rebuilt here:
 * one native express ad's view. render puts the placeholder box into it and answers render
 * success; a tap on the box is a click. It has no video to preload.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import standin.ads.AdPlaceholder;

public class NativeExpressADView extends FrameLayout {
    private final ADSize adSize;
    private final NativeExpressAD.NativeExpressADListener listener;

    NativeExpressADView(Context context, ADSize adSize, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.adSize = adSize;
        this.listener = listener;
    }

    public void preloadVideo() {
    }

    public void render() {
        View ad = AdPlaceholder.create(getContext(), AdPlaceholder.QQ_NATIVE, adSize.getWidth(), adSize.getHeight());
        ad.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onADClicked(NativeExpressADView.this);
            }
        });
        removeAllViews();
        addView(ad);
        listener.onRenderSuccess(this);
    }

    public void destroy() {
        removeAllViews();
    }
}
