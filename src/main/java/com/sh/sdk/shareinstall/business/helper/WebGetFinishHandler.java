/*
 * Receives the install web step's result: it copies data and extra into the owning InstallHelper's
 * webData and webExtra, then passes them, with the takeoverID and listener captured at setup, to
 * InstallRequester.requestInstall.
 */
package com.sh.sdk.shareinstall.business.helper;

import android.content.Context;

import com.sh.sdk.shareinstall.listener.AppGetInstallListener;
import com.sh.sdk.shareinstall.listener.WebGListener;

final class WebGetFinishHandler implements WebGListener {
    final InstallHelper owner;
    final Context context;
    final String appKey;
    final String takeoverID;
    final AppGetInstallListener listener;

    WebGetFinishHandler(InstallHelper owner, Context context,
            String appKey, String takeoverID, AppGetInstallListener listener) {
        this.owner = owner;
        this.context = context;
        this.appKey = appKey;
        this.takeoverID = takeoverID;
        this.listener = listener;
    }

    @Override
    public final void onGetWebFinish(String data, String extra) {
        // The owner's fields are set first and then read back as the arguments, so the helper and
        // the request see the same values.
        owner.webData = data;
        owner.webExtra = extra;
        new InstallRequester().requestInstall(context, appKey, owner.webData, owner.webExtra, takeoverID, listener);
    }
}
