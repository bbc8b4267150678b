/*
 * A process-wide registry that maps string keys to WebInfoCallBackListener instances, with each
 * access guarded by the instance's lock. GetWebGLInfo looks listeners up here when its page finds
 * no WebGL.
 */
package com.sh.sdk.shareinstall.business.web;

import com.sh.sdk.shareinstall.listener.WebInfoCallBackListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 按 key 登记网页流程的失败回调
 */
public final class WebInfoManager {
    private static final WebInfoManager INSTANCE = new WebInfoManager();
    private final Map<String, WebInfoCallBackListener> listeners = new HashMap<>();

    public static WebInfoManager getInstance() {
        return INSTANCE;
    }

    public static String createKey(WebInfoCallBackListener listener) {
        // Joins the class name and the identity hash, e.g. com.x.Foo@1b6d3586.
        return listener.getClass().getName() + "@" + System.identityHashCode(listener);
    }

    public synchronized void register(String key, WebInfoCallBackListener listener) {
        // Registering an existing key replaces the earlier listener.
        listeners.put(key, listener);
    }

    public synchronized void unregister(WebInfoCallBackListener listener) {
        // Removes only the first entry whose value equals the listener; any other keys mapped to
        // it stay.
        listeners.values().remove(listener);
    }

    public synchronized WebInfoCallBackListener get(String key) {
        return listeners.get(key);
    }
}
