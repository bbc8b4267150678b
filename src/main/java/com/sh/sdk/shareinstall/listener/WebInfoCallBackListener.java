package com.sh.sdk.shareinstall.listener;

/**
 * 网页获取 WebGL 信息失败
 */
public interface WebInfoCallBackListener {
    void onWebInfoErrorCallBack();
}
