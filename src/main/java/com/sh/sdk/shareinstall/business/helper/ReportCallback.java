/*
 * An HttpCallback for statistics reports that only logs the server's answer or the failure; the
 * reporter passed to the constructor is not kept.
 */
package com.sh.sdk.shareinstall.business.helper;

import android.util.Log;

import com.sh.sdk.shareinstall.business.net.http.client.HttpCallback;

/**
 * 统计上报的回调，只记录服务器的回答
 */
final class ReportCallback implements HttpCallback {
    private static final String TAG = "StatisticsReporter";

    ReportCallback(StatisticsReporter reporter) {
    }

    @Override
    public void onSuccess(String response) {
        Log.d(TAG, "stat log answered: " + response);
    }

    @Override
    public void onFailure(Exception e) {
        Log.w(TAG, "stat log failed", e);
    }
}
