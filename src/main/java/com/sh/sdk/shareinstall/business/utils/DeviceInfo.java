/*
 * Static accessors for the OS release, the app version name and two device identifiers; both
 * identifiers come from DeviceUtil.
 */
package com.sh.sdk.shareinstall.business.utils;

import android.content.Context;
import android.os.Build;

import com.velraria.info.DeviceUtil;

/**
 * 设备信息
 */
public final class DeviceInfo {
    /**
     * The release string that InstallRequester sends as osver.
     */
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    //广告标识：Android ID
    public static String getAdId(Context context) {
        return DeviceUtil.getAndroidId(context);
    }

    public static String getDeviceId(Context context) {
        return DeviceUtil.getDeviceId2(context);
    }

    //应用版本名，读取失败时返回 ""
    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
