/*
 * Holds the extras map built by ChannelReader, stored and returned as given, without a copy.
 */
package com.sh.sdk.shareinstall.business.helper.reader;

import java.util.Map;

/**
 * APK 渠道块的内容："channel" 以外的各项为附加信息
 */
public final class ChannelInfo {
    private final Map<String, String> extraInfo;

    public ChannelInfo(Map<String, String> extraInfo) {
        this.extraInfo = extraInfo;
    }

    public Map<String, String> getExtraInfo() {
        return extraInfo;
    }
}
