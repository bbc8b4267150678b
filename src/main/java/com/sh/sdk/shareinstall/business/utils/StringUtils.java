/*
 * Null-tolerant string checks and trimming.
 */
package com.sh.sdk.shareinstall.business.utils;

/**
 * 字符串工具类
 */
public final class StringUtils {
    /**
     * Unlike isBlank, a string of spaces is not empty here.
     */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    //null 或只含空白
    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    //null 变为 ""，去掉首尾空白
    public static String normalize(String s) {
        return s == null ? "" : s.trim();
    }
}
