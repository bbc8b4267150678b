/*
 * Receives the statistics web step's result: it stores data and extra on the owning
 * StatisticsHelper, then calls InstallRequester.requestStatistics with them, the customData and
 * listener captured when the web step was set up, and null as the sixth argument.
 */
package com.sh.sdk.shareinstall.business.helper;

import android.content.Context;

import com.sh.sdk.shareinstall.listener.AppGetStatisticsListener;
import com.sh.sdk.shareinstall.listener.WebGListener;

final class StatisticsWebGetFinishHandler implements WebGListener {
    final StatisticsHelper owner;
    final Context context;
    final String appKey;
    final String customData;
    final AppGetStatisticsListener listener;

    StatisticsWebGetFinishHandler(StatisticsHelper owner, Context context,
            String appKey, String customData, AppGetStatisticsListener listener) {
        this.owner = owner;
        this.context = context;
        this.appKey = appKey;
        this.customData = customData;
        this.listener = listener;
    }

    @Override
    public final void onGetWebFinish(String data, String extra) {
        // The owner's fields are written first and then read back as the request arguments, so the
        // helper and the request hold the same values.
        owner.webData = data;
        owner.webExtra = extra;
        new InstallRequester().requestStatistics(context, appKey, owner.webData, owner.webExtra, customData, null, listener);
    }
}
