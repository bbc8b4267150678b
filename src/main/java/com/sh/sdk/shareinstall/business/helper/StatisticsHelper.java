/*
 * Produces the install parameter and its source for a statistics listener by trying, in order, the
 * channel info from ChannelReader, the clipboard text, clipboard params cached for two hours, and
 * a web step through a GetWebGLInfo view. Unlike the install flow, it reports nothing itself and
 * does not clear the clipboard; deliverStatistics just passes msg and source to the listener. A
 * private static status gates fetchStatistics: steps set it to 1, 2 or 3, and deliverStatistics
 * sets it back to 0. A finished web step goes through StatisticsWebGetFinishHandler to
 * InstallRequester.requestStatistics, and a failed one goes through StatisticsWebInfoErrorHandler.
 */
package com.sh.sdk.shareinstall.business.helper;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.sh.sdk.shareinstall.business.utils.ObjectUtils;
import com.sh.sdk.shareinstall.business.web.WebInfoManager;
import com.sh.sdk.shareinstall.business.utils.ClipboardHelper;
import com.sh.sdk.shareinstall.business.utils.SpHelper;
import com.sh.sdk.shareinstall.business.utils.StringUtils;
import com.sh.sdk.shareinstall.business.helper.reader.ChannelInfo;
import com.sh.sdk.shareinstall.listener.AppGetStatisticsListener;
import com.sh.sdk.shareinstall.listener.WebGListener;
import com.sh.sdk.shareinstall.listener.WebInfoCallBackListener;

import java.util.Map;

public final class StatisticsHelper {
    /**
     * 0 means idle; since the field is static, a flow in progress in one instance makes
     * fetchStatistics in any instance skip the lookup.
     */
    private static int status;
    /**
     * Set by StatisticsWebGetFinishHandler when the web step finishes; "" until then.
     */
    String webData = "";
    String webExtra = "";

    //上报统计信息回调
    static void deliverStatistics(String msg, String source, AppGetStatisticsListener appGetStatisticsListener)
    {
        // Returning status to 0 lets the next fetchStatistics call run the lookup again.
        status = 0;
        if (appGetStatisticsListener != null)
        {
            appGetStatisticsListener.onGetStatisticsFinish(msg, source);
        }
    }

    //获取 剪切板 或 WEB 的安装信息
    private void tryClipboardStatistics(final Context mContext, final String appkey, String customData,
                                        final AppGetStatisticsListener mCallBack) {
        // Marks the clipboard step.
        status = 2;
        String paste = ClipboardHelper.getInstance().getClipText();
        if (StringUtils.isEmpty(paste)) {
            // Same cache window as the install flow: 2 * 60 * 60 * 1000 is 7,200,000 ms, so params
            // saved at T are used while now is at most T + 7,200,000.
            String clipParams = SpHelper.getString(mContext, "clip_params", "");
            long clipTime = SpHelper.getLong(mContext, "clip_time", 0L);
            //缓存的参数两小时内有效
            if (!TextUtils.isEmpty(clipParams) && clipTime + 2 * 60 * 60 * 1000 >= System.currentTimeMillis()) {
                deliverStatistics(clipParams, "clipboard", mCallBack);
                return;
            }
            // Marks the web step; status stays 3 until deliverStatistics runs.
            status = 3;
            WebInfoCallBackListener webInfoCallBackListener = new StatisticsWebInfoErrorHandler(this, mCallBack);
            try {
                WebGListener webGListener = new StatisticsWebGetFinishHandler(this, mContext, appkey, customData, mCallBack);
                // The key is both the registry key for the error handler and the argument to
                // GetWebGLInfo.
                String key = WebInfoManager.createKey(webInfoCallBackListener);
                WebInfoManager.getInstance().register(key, webInfoCallBackListener);
                GetWebGLInfo webView = new GetWebGLInfo(mContext, key);
                webView.setWebGListener(webGListener);
                Toast toast = new Toast(mContext);
                toast.setView(webView);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.show();
            } catch (Throwable th) {
                // Any throw while setting up the web step ends with an empty result and source
                // "collision". The error handler's registration is removed first.
                WebInfoManager.getInstance().unregister(webInfoCallBackListener);
                deliverStatistics("", "collision", mCallBack);
            }
        } else {
            // The clipboard text is delivered as read, and the clipboard is left as it is.
            deliverStatistics(paste, "clipboard", mCallBack);
        }
    }

    /**
     * 获取统计信息
     */
    public final void fetchStatistics(Context context, String appKey, String customData, AppGetStatisticsListener mCallBack) {
        String msg = "";
        String source = "";
        // A null context or a nonzero status skips every lookup and falls straight to delivering
        // "" with source "".
        if (!ObjectUtils.isNull(context) && status == 0) {
            status = 1;
            ChannelInfo channelInfo = ChannelReader.read(context);
            if (ObjectUtils.isNull(channelInfo)) {
                tryClipboardStatistics(context, appKey, customData, mCallBack);
                return;
            }
            Map<String, String> extraInfo = channelInfo.getExtraInfo();
            // Only a map containing the shareInstallCode key ends the lookup here with source
            // "apk"; otherwise the clipboard step takes over and this method returns without
            // delivering.
            if (extraInfo != null && extraInfo.size() > 0 && extraInfo.containsKey("shareInstallCode")) {
                msg = extraInfo.get("shareInstallCode");
                // A blank code is delivered as "" with source "apk" instead of falling back to the
                // clipboard.
                if (StringUtils.isBlank(msg)) {
                    msg = "";
                }
                source = "apk";
            } else {
                tryClipboardStatistics(context, appKey, customData, mCallBack);
                return;
            }
        }
        // Reached for the apk case and for the skipped case; the clipboard and web paths deliver
        // on their own.
        deliverStatistics(msg, source, mCallBack);
    }
}
