package com.sh.sdk.shareinstall.listener;

/**
 * 网页获取 WebGL 信息成功：data 为 vendor，extra 为 renderer
 */
public interface WebGListener {
    void onGetWebFinish(String data, String extra);
}
