/*
 * Decodes link and clipboard parameters back to text.
 */
package com.sh.sdk.shareinstall.business.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * 链接和剪切板中参数的编码：UTF-8 文本的 URL 安全 Base64
 */
public final class ParamCodec {
    /**
     * 解码参数，输入不合法时抛出 IllegalArgumentException
     */
    public static String decode(String encoded) {
        // URL_SAFE reads - and _ where standard Base64 has + and /, matching the URL encoder used
        // in the tests.
        return new String(Base64.decode(encoded, Base64.URL_SAFE), StandardCharsets.UTF_8);
    }
}
