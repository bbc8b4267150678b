/*
 * Stand-in for the second ad network's SDK (com.qq.e), which is not rebuilt here:
 * a splash ad. fetchAndShowIn answers on the main thread: the placeholder box goes into the
 * container, is presented, ticks down COUNTDOWN_SECONDS and is dismissed; onNoAD when the position
 * id is empty. A tap on the box is a click.
 */
package com.qq.e.ads.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

import standin.ads.AdPlaceholder;

public class SplashAD {
    static final int COUNTDOWN_SECONDS = 5;
    static final long EXPIRE_MILLIS = 30 * 60 * 1000;
    private final String posId;
    private final SplashADListener listener;

    public SplashAD(Context context, String posId, SplashADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAndShowIn(final ViewGroup container) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(posId)) {
                    listener.onNoAD(new AdError(AdError.NO_POS_ID, "posId is empty"));
                    return;
                }
                listener.onADLoaded(SystemClock.elapsedRealtime() + EXPIRE_MILLIS);
                final TextView view = AdPlaceholder.create(container.getContext(), AdPlaceholder.QQ_SPLASH, 0, 0);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onADClicked();
                    }
                });
                container.addView(view);
                listener.onADPresent();
                listener.onADExposure();
                view.post(new Runnable() {
                    private int secondsLeft = COUNTDOWN_SECONDS;

                    @Override
                    public void run() {
                        if (secondsLeft == 0) {
                            listener.onADDismissed();
                            return;
                        }
                        view.setText("Ad " + secondsLeft);
                        listener.onADTick(secondsLeft-- * 1000L);
                        view.postDelayed(this, 1000);
                    }
                });
            }
        });
    }
}
