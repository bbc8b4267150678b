/*
 * Stand-in for the second ad network's SDK (com.qq.e), which is not rebuilt here:
 * a reward video. loadAD answers on the main thread, or onError when the position id is empty; a
 * loaded ad expires EXPIRE_MILLIS later on the SystemClock.elapsedRealtime clock. Shown, it covers
 * the activity it was made with by a placeholder box, plays for PLAY_MILLIS on the main looper,
 * rewards and closes; a tap on it is a click.
 */
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

import standin.ads.AdPlaceholder;

public class RewardVideoAD {
    static final long EXPIRE_MILLIS = 30 * 60 * 1000;
    static final long PLAY_MILLIS = 5000;
    private final Context context;
    private final String posId;
    private final RewardVideoADListener listener;
    private long expireTimestamp;
    private boolean shown;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(posId)) {
                    listener.onError(new AdError(AdError.NO_POS_ID, "posId is empty"));
                    return;
                }
                expireTimestamp = SystemClock.elapsedRealtime() + EXPIRE_MILLIS;
                listener.onADLoad();
                listener.onVideoCached();
            }
        });
    }

    public long getExpireTimestamp() {
        return expireTimestamp;
    }

    public boolean hasShown() {
        return shown;
    }

    public void showAD() {
        shown = true;
        final View view = AdPlaceholder.create(context, AdPlaceholder.QQ_REWARD_VIDEO, 0, 0);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onADClick();
            }
        });
        ((Activity) context).addContentView(view, view.getLayoutParams());
        view.post(new Runnable() {
            @Override
            public void run() {
                listener.onADShow();
                listener.onADExpose();
            }
        });
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onReward();
                listener.onVideoComplete();
                ((ViewGroup) view.getParent()).removeView(view);
                listener.onADClose();
            }
        }, PLAY_MILLIS);
    }
}
