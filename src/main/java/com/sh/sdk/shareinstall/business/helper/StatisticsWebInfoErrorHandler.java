/*
 * Ends a failed statistics web step by removing its own registration from WebInfoManager and then
 * delivering "" with source "collision", which also returns StatisticsHelper's status to 0.
 */
package com.sh.sdk.shareinstall.business.helper;

import com.sh.sdk.shareinstall.business.web.WebInfoManager;
import com.sh.sdk.shareinstall.listener.AppGetStatisticsListener;
import com.sh.sdk.shareinstall.listener.WebInfoCallBackListener;

final class StatisticsWebInfoErrorHandler implements WebInfoCallBackListener {
    final StatisticsHelper owner;
    final AppGetStatisticsListener listener;

    StatisticsWebInfoErrorHandler(StatisticsHelper owner, AppGetStatisticsListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public final void onWebInfoErrorCallBack() {
        // Unregistering comes first, so the registry no longer holds this handler when the flow
        // ends.
        WebInfoManager.getInstance().unregister(this);
        StatisticsHelper.deliverStatistics("", "collision", listener);
    }
}
