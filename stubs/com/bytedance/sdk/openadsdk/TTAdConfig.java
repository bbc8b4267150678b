/*
 * Stand-in for the first ad network's SDK (com.bytedance.sdk.openadsdk), which is not rebuilt here:
 * the SDK's configuration, given once to TTAdSdk.init.
 */
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {
    private String appId;

    public static class Builder {
        private final TTAdConfig config = new TTAdConfig();

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        public TTAdConfig build() {
            return config;
        }
    }
}
