/*
 * Reads and writes single values in the private preferences file shareinstall_sp, which every
 * caller in the app shares.
 */
package com.sh.sdk.shareinstall.business.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用的 SharedPreferences 读写
 */
public final class SpHelper {
    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences("shareinstall_sp", Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    public static long getLong(Context context, String key, long defValue) {
        return sp(context).getLong(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        // apply updates memory at once and writes to disk later, so a read right after sees the
        // new value.
        sp(context).edit().putString(key, value).apply();
    }

    public static void putLong(Context context, String key, long value) {
        sp(context).edit().putLong(key, value).apply();
    }
}
