/*
 * Stand-in for the first ad network's SDK (com.bytedance.sdk.openadsdk), which is not rebuilt here:
 * a splash ad. Its view, a placeholder box, reports the show once on screen, counts down
 * COUNTDOWN_SECONDS on the main looper and then reports the time over; a tap on it is a click.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import standin.ads.AdPlaceholder;

public class TTSplashAd {
    static final int COUNTDOWN_SECONDS = 3;
    private final TextView view;
    private AdInteractionListener listener;
    private int secondsLeft = COUNTDOWN_SECONDS;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (secondsLeft == 0) {
                listener.onAdTimeOver();
                return;
            }
            view.setText("Ad " + secondsLeft--);
            view.postDelayed(this, 1000);
        }
    };

    TTSplashAd(Context context) {
        view = AdPlaceholder.create(context, AdPlaceholder.TT_SPLASH, 0, 0);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClicked(v, TTNativeExpressAd.INTERACTION_TYPE_LANDING_PAGE);
            }
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                listener.onAdShow(v, TTNativeExpressAd.INTERACTION_TYPE_LANDING_PAGE);
                tick.run();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                v.removeCallbacks(tick);
            }
        });
    }

    public View getSplashView() {
        return view;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public int getInteractionType() {
        return TTNativeExpressAd.INTERACTION_TYPE_LANDING_PAGE;
    }

    /** No download ads: the listener never fires. */
    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
