/*
 * Builds a parameter map that describes the device, app and network, adds the install parameter
 * (cp) and its source (cpp), and sends it with HttpClient.request to a fixed stat log endpoint
 * with a ReportCallback for this reporter. InstallHelper and WakeUpHelper call it only for
 * non-blank results. The gv, gr, position, province, city and country fields are always sent as
 * empty strings.
 */
package com.sh.sdk.shareinstall.business.helper;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.sh.sdk.shareinstall.core.AppContextHolder;
import com.sh.sdk.shareinstall.business.net.http.client.HttpClient;
import com.sh.sdk.shareinstall.business.utils.AppInfo;
import com.sh.sdk.shareinstall.business.utils.DeviceInfo;
import com.sh.sdk.shareinstall.business.utils.NetworkUtils;
import com.sh.sdk.shareinstall.business.utils.ObjectUtils;
import com.sh.sdk.shareinstall.business.utils.ScreenUtils;
import com.sh.sdk.shareinstall.business.utils.SpHelper;

import java.util.HashMap;

/**
 * 统计上报工具类
 */
public final class StatisticsReporter {
    public final void report(Context context, String appkey, String msg, String source) {

        // Falls back to the application context, and returns without sending if that is null too,
        // because the screen and device values below need a context.
        if (ObjectUtils.isNull(context)) {
            context = AppContextHolder.getInstance().getContext();
        }
        if (ObjectUtils.isNull(context)) {
            return;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        float density = dm.density;

        HashMap<String, String> httpParams = new HashMap<>();
        httpParams.put("appkey", appkey);

        httpParams.put("v", "1.2.7");

        //屏幕宽高，较小值作为宽
        int sw = (int) (ScreenUtils.getScreenWidth(context) / density);
        // Both sizes are turned from pixels into dp by dividing by density. Example: 1920 x 1080
        // px at density 3.0 gives sw 640 and sh 360; since sw > sh they are swapped and sent as sw
        // 360, sh 640, so orientation does not change the values.
        int sh = (int) (ScreenUtils.getScreenHeight(context) / density);
        if (sw > sh) {
            httpParams.put("sw", String.valueOf(sh));
            httpParams.put("sh", String.valueOf(sw));
        } else {
            httpParams.put("sw", String.valueOf(sw));
            httpParams.put("sh", String.valueOf(sh));
        }

        //像素
        httpParams.put("sp", density + "");
        httpParams.put("gv", "");
        httpParams.put("gr", "");

        //操作系统
        httpParams.put("os", "android");

        //手机操作系统版本号
        httpParams.put("osver", DeviceInfo.getOsVersion());
        httpParams.put("li", NetworkUtils.getLinkInfo(true));
        httpParams.put("cp", msg);
        httpParams.put("cpp", source);
        httpParams.put("sdktypeid", "sisdk");
        // The adId prefers the value stored under sp_imei and asks DeviceInfo.getAdId only when
        // that is empty.
        String adId = SpHelper.getString(context, "sp_imei", "");
        if (TextUtils.isEmpty(adId)) {
            adId = DeviceInfo.getAdId(context);
        }
        httpParams.put("adId", adId);
        httpParams.put("appinfo", AppInfo.getAppInfo(context));
        //定位信息
        httpParams.put("position", "");
        httpParams.put("network", NetworkUtils.getNetworkType(context));
        httpParams.put("deviceid", DeviceInfo.getDeviceId(context));

        //省份信息
        httpParams.put("province", "");
        httpParams.put("city", "");
        httpParams.put("country", "");
        // The same density is sent again under pixel, alongside sp.
        httpParams.put("pixel", String.valueOf(density));

        //打包批次号
        httpParams.put("obatchid", AppInfo.getBatchId(context));
        //应用版本号
        httpParams.put("appver", DeviceInfo.getAppVersion(context));
        httpParams.put("appqid", AppInfo.getQid());
        // Any response goes to ReportCallback; report itself returns nothing to its caller.
        HttpClient.request("https://statlog.example/stat_log/si", httpParams, new ReportCallback(this), true);
    }
}
