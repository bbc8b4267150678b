package com.sh.sdk.shareinstall.listener;

/**
 * 统计信息回调，source 为参数来源：apk、clipboard 或 collision
 */
public interface AppGetStatisticsListener {
    void onGetStatisticsFinish(String msg, String source);
}
