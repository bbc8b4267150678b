/*
 * Holds a single null check on any object.
 */
package com.sh.sdk.shareinstall.business.utils;

/**
 * 对象工具类
 */
public final class ObjectUtils {
    public static boolean isNull(Object object) {
        return object == null;
    }
}
