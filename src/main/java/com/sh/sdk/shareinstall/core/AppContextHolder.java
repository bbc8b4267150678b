/*
 * Keeps one application context for code that has no Context of its own, such as ClipboardHelper
 * and AppInfo.getQid.
 */
package com.sh.sdk.shareinstall.core;

import android.content.Context;

/**
 * 保存应用上下文，调用方在使用其他接口前先调用 init
 */
public final class AppContextHolder {
    private static final AppContextHolder INSTANCE = new AppContextHolder();
    private Context context;

    public static AppContextHolder getInstance() {
        return INSTANCE;
    }

    /**
     * 传入上下文，保存其 application context
     */
    public void init(Context context) {
        // Keeping the application context rather than the caller's avoids holding an activity;
        // calling init again replaces it.
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        // Null until init has run.
        return context;
    }
}
