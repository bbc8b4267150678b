/*
 * Sends the device fingerprint plus one flow-specific field to the match endpoint. The server's
 * answer goes to InstallHelper or to StatisticsHelper, always with the source "collision". Both
 * request methods share fingerprint and post the form through HttpClient, whose callbacks run on
 * the main thread. A failed request is passed on as an empty answer, the same as no match.
 */
package com.sh.sdk.shareinstall.business.helper;

import android.content.Context;

import com.sh.sdk.shareinstall.business.net.http.client.HttpCallback;
import com.sh.sdk.shareinstall.business.net.http.client.HttpClient;
import com.sh.sdk.shareinstall.business.utils.DeviceInfo;
import com.sh.sdk.shareinstall.business.utils.ScreenUtils;
import com.sh.sdk.shareinstall.listener.AppGetInstallListener;
import com.sh.sdk.shareinstall.listener.AppGetStatisticsListener;

import java.util.HashMap;

/**
 * 网页流程之后的匹配请求：把设备指纹发给服务器，服务器回答与之匹配的点击所带的参数，
 * 没有匹配时回答 ""；结果以来源 "collision" 结束流程
 */
final class InstallRequester {
    /**
     * HttpClient swaps the scheme and host of this address when its server property is set.
     */
    private static final String MATCH_URL = "https://statlog.example/match/si";

    void requestInstall(final Context context, final String appKey, String webData, String webExtra,
                        String takeoverID, final AppGetInstallListener listener) {
        HashMap<String, String> params = fingerprint(context, appKey, webData, webExtra);
        // takeoverID is the only field the install request adds; HttpClient sends a null value as
        // an empty string.
        params.put("takeoverid", takeoverID);
        HttpClient.request(MATCH_URL, params, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                InstallHelper.deliverResult(context, appKey, response, "collision", listener);
            }

            @Override
            public void onFailure(Exception e) {
                // A failure delivers "", so the caller cannot tell it apart from a server that
                // found no match.
                InstallHelper.deliverResult(context, appKey, "", "collision", listener);
            }
        }, true);
    }

    /**
     * @param appGetInstallListener 不使用（调用方传 null），结果只交给 listener
     */
    void requestStatistics(Context context, String appKey, String webData, String webExtra, String customData,
                           AppGetInstallListener appGetInstallListener, final AppGetStatisticsListener listener) {
        HashMap<String, String> params = fingerprint(context, appKey, webData, webExtra);
        // customData takes the place of takeoverid in the statistics request.
        params.put("customdata", customData);
        HttpClient.request(MATCH_URL, params, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                StatisticsHelper.deliverStatistics(response, "collision", listener);
            }

            @Override
            public void onFailure(Exception e) {
                StatisticsHelper.deliverStatistics("", "collision", listener);
            }
        }, true);
    }

    //设备指纹：与统计上报相同的屏幕（dp，较小值为宽）、像素密度、系统字段，加上 WebGL vendor 和 renderer
    private static HashMap<String, String> fingerprint(Context context, String appKey, String webData, String webExtra) {
        float density = context.getResources().getDisplayMetrics().density;
        // Pixels are divided by density and truncated; e.g. 1080x1920 px at 3.0 gives 360 and 640
        // dp.
        int width = (int) (ScreenUtils.getScreenWidth(context) / density);
        int height = (int) (ScreenUtils.getScreenHeight(context) / density);
        HashMap<String, String> params = new HashMap<>();
        params.put("appkey", appKey);
        // min and max make the pair independent of orientation: a landscape 640x360 still sends
        // sw=360 and sh=640.
        params.put("sw", String.valueOf(Math.min(width, height)));
        params.put("sh", String.valueOf(Math.max(width, height)));
        // Concatenation gives the float's string form, e.g. "3.0", which the report test expects.
        params.put("sp", density + "");
        params.put("os", "android");
        params.put("osver", DeviceInfo.getOsVersion());
        params.put("gv", webData);
        params.put("gr", webExtra);
        return params;
    }
}
