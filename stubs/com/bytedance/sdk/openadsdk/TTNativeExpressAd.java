/*
 * Stand-in for the first ad network's SDK (com.bytedance.sdk.openadsdk), which is not rebuilt here:
 * a template (express) ad. render answers with its view, a placeholder box; a tap on it is a
 * click. It is no download ad and carries no dislike reasons.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import standin.ads.AdPlaceholder;

public class TTNativeExpressAd {
    /** Opens a landing page; 4 would be a download ad. */
    static final int INTERACTION_TYPE_LANDING_PAGE = 3;
    private final View view;
    private final AdSlot adSlot;
    private ExpressAdInteractionListener listener;

    TTNativeExpressAd(Context context, AdSlot adSlot, int color) {
        this.adSlot = adSlot;
        view = AdPlaceholder.create(context, color,
                adSlot.getExpressViewAcceptedWidth(), adSlot.getExpressViewAcceptedHeight());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClicked(v, INTERACTION_TYPE_LANDING_PAGE);
            }
        });
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void render() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onRenderSuccess(view, adSlot.getExpressViewAcceptedWidth(),
                        adSlot.getExpressViewAcceptedHeight());
            }
        });
    }

    /** One creative only, so there is nothing to slide. */
    public void setSlideIntervalTime(int intervalTime) {
    }

    public int getInteractionType() {
        return INTERACTION_TYPE_LANDING_PAGE;
    }

    /** No download ads: the listener never fires. */
    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public List<FilterWord> getFilterWords() {
        return new ArrayList<>();
    }

    /** No dislike button is shown, so neither dialog nor callback is ever opened. */
    public void setDislikeDialog(TTDislikeDialogAbstract dialog) {
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }
}
