/*
 * Receives the wake-up parameters; the test sees "" for a link with no payload.
 */
package com.sh.sdk.shareinstall.listener;

/**
 * 唤醒参数回调
 */
public interface AppGetWakeUpListener {
    void onGetWakeUpFinish(String msg);
}
