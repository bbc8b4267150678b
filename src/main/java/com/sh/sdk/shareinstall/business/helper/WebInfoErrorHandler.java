/*
 * Ends a failed install web step by removing its own registration from WebInfoManager and then
 * finishing the flow through InstallHelper.deliverResult with "" and source "collision".
 */
package com.sh.sdk.shareinstall.business.helper;

import android.content.Context;

import com.sh.sdk.shareinstall.business.web.WebInfoManager;
import com.sh.sdk.shareinstall.listener.AppGetInstallListener;
import com.sh.sdk.shareinstall.listener.WebInfoCallBackListener;

final class WebInfoErrorHandler implements WebInfoCallBackListener {
    final InstallHelper owner;
    final Context context;
    final String appKey;
    final AppGetInstallListener listener;

    WebInfoErrorHandler(InstallHelper owner, Context context,
            String appKey, AppGetInstallListener listener) {
        this.owner = owner;
        this.context = context;
        this.appKey = appKey;
        this.listener = listener;
    }

    @Override
    public final void onWebInfoErrorCallBack() {
        WebInfoManager.getInstance().unregister(this);
        // The empty message means the listener gets "", nothing is reported or recorded, and
        // status goes back to 0.
        InstallHelper.deliverResult(context, appKey, "", "collision", listener);
    }
}
