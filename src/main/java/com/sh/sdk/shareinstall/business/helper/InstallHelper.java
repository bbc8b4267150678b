/*
 * Resolves the app's install parameter by trying sources in order: a shareInstallCode entry in the
 * channel info from ChannelReader, then the current clipboard text, then clipboard params cached
 * in SharedPreferences for two hours, and finally a web step run through a GetWebGLInfo view. The
 * channel path, the clipboard paths and the web error path all end in deliverResult. A finished
 * web step instead goes through WebGetFinishHandler, which writes webData and webExtra back into
 * this instance and calls InstallRequester. The static status records the current step (1 channel,
 * 2 clipboard, 3 web), and deliverResult sets it back to 0.
 */
package com.sh.sdk.shareinstall.business.helper;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.sh.sdk.shareinstall.business.utils.ObjectUtils;
import com.sh.sdk.shareinstall.core.AppContextHolder;
import com.sh.sdk.shareinstall.business.web.WebInfoManager;
import com.sh.sdk.shareinstall.business.utils.AppInfo;
import com.sh.sdk.shareinstall.business.utils.ClipboardHelper;
import com.sh.sdk.shareinstall.business.utils.SpHelper;
import com.sh.sdk.shareinstall.business.utils.StringUtils;
import com.sh.sdk.shareinstall.business.helper.reader.ChannelInfo;
import com.sh.sdk.shareinstall.listener.AppGetInstallListener;
import com.sh.sdk.shareinstall.listener.WebGListener;

import java.util.Map;

/**
 * 安装流程业务类
 */
public final class InstallHelper {
    //当前流程执行步骤
    public static int status = 0;
    /**
     * Filled by WebGetFinishHandler with the web step's data and extra just before they are passed
     * to InstallRequester.requestInstall; they stay "" until then.
     */
    String webData = "";
    String webExtra = "";

    /**
     * 获取安装参数
     * @param context 上下文
     * @param appKey appkey
     * @param takeoverID 传给网页获取流程的参数
     * @param appGetInstallListener 结果回调
     */
    public final void fetchInstallData(Context context, String appKey, String takeoverID,
                                        AppGetInstallListener appGetInstallListener) {

        // A null context is replaced by the application context from AppContextHolder, so
        // ChannelReader and the later steps receive that one instead.
        if (ObjectUtils.isNull(context)) {
            context = AppContextHolder.getInstance().getContext();
        }

        // Marks the channel-read step; status is static, so this value is shared by every
        // InstallHelper instance.
        status = 1;
        ChannelInfo channelInfo = ChannelReader.read(context);
        if (channelInfo == null) {
            tryClipboard(context, appKey, takeoverID, appGetInstallListener);
        } else {
            String msg = "";
            String source = "";
            Map<String, String> extraInfo = channelInfo.getExtraInfo();
            // Only a map that contains the shareInstallCode key ends the lookup here; a null,
            // empty or keyless map falls through to the clipboard step.
            if (extraInfo != null && extraInfo.size() > 0 && extraInfo.containsKey("shareInstallCode")) {
                msg = extraInfo.get("shareInstallCode");
                // A present but blank code becomes "" and is still delivered with source "apk", so
                // it does not fall back to the clipboard, and being blank it is not reported.
                if (StringUtils.isBlank(msg)) {
                    msg = "";
                }
                source = "apk";
                deliverResult(context, appKey, msg, source, appGetInstallListener);
            } else {
                tryClipboard(context, appKey, takeoverID, appGetInstallListener);
            }
        }
    }

    //静态方法：流程执行结束，回调结果并上报数据
    static void deliverResult(Context context, String appKey, String msg, String source,
                               AppGetInstallListener appGetInstallListener) {
        // Resets the step to 0 whichever path got here, including the web error handler.
        status = 0;
        if (appGetInstallListener != null) {
            // Normalization runs only when a listener is given; without one, the blank check below
            // sees the raw msg.
            msg = StringUtils.normalize(msg);
            appGetInstallListener.onGetInstallFinish(msg);
        }
        // Empty results, such as the "" sent on failures, stop here: the listener has been told,
        // but nothing is reported or recorded.
        if (StringUtils.isBlank(msg)) {
            return;
        }
        if (ObjectUtils.isNull(context)) {
            context = AppContextHolder.getInstance().getContext();
        }
        // Reporting runs before recordParams, and both use the context resolved just above.
        new StatisticsReporter().report(context, appKey, msg, source);
        AppInfo.recordParams(context, msg);
    }

    //依次从剪切板、缓存的剪切板参数或网页获取安装参数
    private void tryClipboard(Context context, String appKey, String takeoverID,
                                 AppGetInstallListener appGetInstallListener) {
        // Marks the clipboard step.
        status = 2;
        String msg = ClipboardHelper.getInstance().getClipText();
        if (StringUtils.isEmpty(msg)) {
            // The cache is read only when the clipboard is empty. Example: with clip_time saved at
            // T, the cached params are used while now is at most T + 7,200,000 ms; with the
            // default clip_time of 0 they count as expired.
            String clipParams = SpHelper.getString(context, "clip_params", "");
            long clipTime = SpHelper.getLong(context, "clip_time", 0L);
            //缓存的参数两小时内有效
            if (!TextUtils.isEmpty(clipParams) && clipTime + 7200000 >= System.currentTimeMillis()) {
                // A cache hit returns early, so status never reaches 3 and no web step is started.
                deliverResult(context, appKey, clipParams, "clipboard", appGetInstallListener);
                return;
            }
            // Marks the web step; status stays 3 until deliverResult resets it.
            status = 3;

            // The web result arrives later through the two handlers, after this method has
            // returned. Any throw while setting it up removes the error handler's registration
            // and ends the flow with "" and source "collision".
            WebInfoErrorHandler webInfoCallBackListener = new WebInfoErrorHandler(this,
                    context,
                    appKey, appGetInstallListener);
            try {
                WebGListener webGListener = new WebGetFinishHandler(this,
                        context,
                        appKey, takeoverID, appGetInstallListener);
                // The key from createKey is used both to register the error handler with
                // WebInfoManager and to build the GetWebGLInfo view, so both refer to the same
                // key.
                String key = WebInfoManager.createKey(webInfoCallBackListener);
                WebInfoManager.getInstance().register(key, webInfoCallBackListener);
                GetWebGLInfo webView = new GetWebGLInfo(context, key);
                webView.setWebGListener(webGListener);
                // Hosting the view in a LENGTH_SHORT Toast places it in a window for a short time.
                Toast toast = new Toast(context);
                toast.setView(webView);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.show();
            } catch (Throwable th) {
                WebInfoManager.getInstance().unregister(webInfoCallBackListener);
                deliverResult(context, appKey, "", "collision", appGetInstallListener);
            }
        } else {
            // Fresh clipboard text takes priority over the cache; it is delivered first, and
            // clearClip is called only after delivery.
            deliverResult(context, appKey, msg, "clipboard", appGetInstallListener);
            ClipboardHelper.getInstance().clearClip();
        }
    }

}
