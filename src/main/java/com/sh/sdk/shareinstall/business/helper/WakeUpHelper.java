/*
 * Turns the link in a wake-up intent into a parameter: the text after the last "/" of the intent's
 * data string is decoded with ParamCodec and delivered with source "wakeup". Every outcome,
 * including a null intent or context, an empty link or any exception, reaches deliverWakeUp. It
 * tells the listener and, for non-blank results only, reports and records them the same way the
 * install flow does, without any status tracking.
 */
package com.sh.sdk.shareinstall.business.helper;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sh.sdk.shareinstall.core.AppContextHolder;
import com.sh.sdk.shareinstall.business.utils.AppInfo;
import com.sh.sdk.shareinstall.business.utils.ObjectUtils;
import com.sh.sdk.shareinstall.business.utils.ParamCodec;
import com.sh.sdk.shareinstall.business.utils.StringUtils;
import com.sh.sdk.shareinstall.listener.AppGetWakeUpListener;

/**
 * 唤醒流程业务类
 */
public final class WakeUpHelper {
    //流程执行结束，回调结果并上报数据
    private static void deliverWakeUp(Context context, String appkey,
                                        String msg, String source,
                                        AppGetWakeUpListener mCallBack) {
        // Normalization runs only when a listener exists; without one, the blank check uses the
        // raw msg.
        if (mCallBack != null) {
            msg = StringUtils.normalize(msg);
            mCallBack.onGetWakeUpFinish(msg);
        }
        // Blank results stop here, so the null-context case never reaches the reporter.
        if (StringUtils.isBlank(msg)) {
            return;
        }
        if (ObjectUtils.isNull(context)) {
            context = AppContextHolder.getInstance().getContext();
        }
        new StatisticsReporter().report(context, appkey, msg, source);
        AppInfo.recordParams(context, msg);
    }

    /**
     * 从 intent 的链接中解析唤醒参数
     */
    public final void handleWakeUp(final Context context, final Intent intent, final String appkey,
                                    AppGetWakeUpListener mCallBack) {
        String msg;
        String source = "wakeup";
        if (ObjectUtils.isNull(intent) || ObjectUtils.isNull(context)) {
            msg = "";
            deliverWakeUp(context, appkey, msg, source, mCallBack);
            return;
        }
        try {
            String path = intent.getDataString();
            if (TextUtils.isEmpty(path)) {
                msg = "";
            } else {
                int lastIndex = path.lastIndexOf("/");
                msg = ParamCodec.decode(path.substring(lastIndex + 1));
            }
            // Both branches deliver; the else only forces a blank decoded value to "".
            if (!StringUtils.isBlank(msg)) {
                deliverWakeUp(context, appkey, msg, source, mCallBack);
            } else {
                msg = "";
                deliverWakeUp(context, appkey, msg, source, mCallBack);
            }
        } catch (Exception e) {
            // Failures in reading or decoding the link end as "", so the listener is still called.
            msg = "";
            deliverWakeUp(context, appkey, msg, source, mCallBack);
        }
    }
}
