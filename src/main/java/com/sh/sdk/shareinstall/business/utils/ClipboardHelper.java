/*
 * Reads the landing page's parameters from the clipboard. Text that starts with MARK is decoded
 * with ParamCodec and cached, with the current time, in preferences. The shared instance works on
 * the context from AppContextHolder, so init must come first.
 */
package com.sh.sdk.shareinstall.business.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.sh.sdk.shareinstall.core.AppContextHolder;

/**
 * 剪切板工具类：读取落地页写入剪切板的参数
 */
public final class ClipboardHelper {
    /**
     * 落地页的剪切板标记，其后是编码后的参数
     */
    public static final String MARK = "#shareparams#";
    private static final ClipboardHelper INSTANCE = new ClipboardHelper();

    public static ClipboardHelper getInstance() {
        return INSTANCE;
    }

    private static ClipboardManager clipboard(Context context) {
        return (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    /**
     * 剪切板带标记时返回解码后的参数，并连同时间缓存到 clip_params、clip_time；否则返回 ""
     */
    public String getClipText() {
        try {
            Context context = AppContextHolder.getInstance().getContext();
            ClipData clip = clipboard(context).getPrimaryClip();
            // Only the first item is read; a null text becomes "null" through String.valueOf and
            // fails the prefix check.
            String text = clip == null ? "" : String.valueOf(clip.getItemAt(0).getText());
            if (!text.startsWith(MARK)) {
                return "";
            }
            // A malformed payload throws here and is caught below, leaving the cached values
            // untouched.
            String params = ParamCodec.decode(text.substring(MARK.length()));
            SpHelper.putString(context, "clip_params", params);
            SpHelper.putLong(context, "clip_time", System.currentTimeMillis());
            return params;
        } catch (Exception e) {
            return "";
        }
    }

    //清空剪切板
    public void clearClip() {
        // Replaces the clip with empty plain text, which no longer starts with MARK, so a later
        // getClipText returns "".
        clipboard(AppContextHolder.getInstance().getContext()).setPrimaryClip(ClipData.newPlainText("", ""));
    }
}
