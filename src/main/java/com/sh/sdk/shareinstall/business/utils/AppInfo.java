/*
 * Static helpers for app metadata. recordParams stores the parameters handed to the caller in
 * preferences, and getAppInfo serialises the package name and version as JSON. getBatchId and
 * getQid read the batch and channel IDs from the APK channel block. Each channel lookup reads the
 * APK again through ChannelReader.
 */
package com.sh.sdk.shareinstall.business.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.sh.sdk.shareinstall.business.helper.ChannelReader;
import com.sh.sdk.shareinstall.business.helper.reader.ChannelInfo;
import com.sh.sdk.shareinstall.core.AppContextHolder;

import org.json.JSONObject;

/**
 * 应用信息
 */
public final class AppInfo {
    /**
     * 记录交付给调用方的参数
     */
    public static void recordParams(Context context, String params) {
        // Overwrites any earlier value under install_params.
        SpHelper.putString(context, "install_params", params);
    }

    //包名、版本名和版本号，JSON 文本；读取失败时返回 ""
    public static String getAppInfo(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            JSONObject json = new JSONObject();
            json.put("package", info.packageName);
            json.put("versionName", info.versionName);
            json.put("versionCode", info.versionCode);
            return json.toString();
        } catch (Exception e) {
            return "";
        }
    }

    //打包批次号
    public static String getBatchId(Context context) {
        return channelEntry(context, "batchid");
    }

    //渠道号
    public static String getQid() {
        // Without AppContextHolder.init the context is null; ChannelReader then returns null, and
        // this gives "".
        return channelEntry(AppContextHolder.getInstance().getContext(), "qid");
    }

    //APK 渠道块中的一项，没有时返回 ""
    private static String channelEntry(Context context, String key) {
        ChannelInfo channelInfo = ChannelReader.read(context);
        // A missing block and a missing key both end as "".
        String value = channelInfo == null ? null : channelInfo.getExtraInfo().get(key);
        return value == null ? "" : value;
    }
}
