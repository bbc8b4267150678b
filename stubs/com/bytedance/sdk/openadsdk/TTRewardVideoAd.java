/*
 * Stand-in for the first ad network's SDK (com.bytedance.sdk.openadsdk), which is not rebuilt here:
 * a reward video. Shown, it covers the activity with a placeholder box, plays for PLAY_MILLIS on
 * the main looper, rewards with the slot's amount and name, and closes; a tap on it is a click on
 * the download bar.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import standin.ads.AdPlaceholder;

public class TTRewardVideoAd {
    static final long PLAY_MILLIS = 5000;
    private final AdSlot adSlot;
    private RewardAdInteractionListener listener;

    TTRewardVideoAd(AdSlot adSlot) {
        this.adSlot = adSlot;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        final View view = AdPlaceholder.create(activity, AdPlaceholder.TT_REWARD_VIDEO, 0, 0);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdVideoBarClick();
            }
        });
        activity.addContentView(view, view.getLayoutParams());
        view.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdShow();
            }
        });
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onVideoComplete();
                listener.onRewardVerify(true, adSlot.getRewardAmount(), adSlot.getRewardName());
                ((ViewGroup) view.getParent()).removeView(view);
                listener.onAdClose();
            }
        }, PLAY_MILLIS);
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);

        void onSkippedVideo();
    }
}
