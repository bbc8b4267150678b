/*
 * Stand-in for the second ad network's SDK (com.qq.e), which is not rebuilt here:
 * a banner. loadAD answers on the main thread: the placeholder box goes into this view, or onNoAD
 * when the position id is empty. A tap on the box is a click.
 */
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

import standin.ads.AdPlaceholder;

public class UnifiedBannerView extends FrameLayout {
    private static final int HEIGHT_DP = 60;
    private final String posId;
    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
    }

    /** One creative only, so there is nothing to refresh. */
    public void setRefresh(int seconds) {
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(posId)) {
                    listener.onNoAD(new AdError(AdError.NO_POS_ID, "posId is empty"));
                    return;
                }
                View ad = AdPlaceholder.create(getContext(), AdPlaceholder.QQ_BANNER, 0, HEIGHT_DP);
                ad.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onADClicked();
                    }
                });
                removeAllViews();
                addView(ad);
                listener.onADReceive();
            }
        });
    }

    public void destroy() {
        removeAllViews();
    }
}
