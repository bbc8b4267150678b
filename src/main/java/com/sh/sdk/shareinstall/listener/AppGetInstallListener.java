/*
 * Receives the install parameters as one string; the tests see "" when there is no match.
 */
package com.sh.sdk.shareinstall.listener;

/**
 * 安装参数回调
 */
public interface AppGetInstallListener {
    void onGetInstallFinish(String msg);
}
