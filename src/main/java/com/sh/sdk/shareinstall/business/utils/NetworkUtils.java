/*
 * Reports the device's first non-loopback address of the requested family, and the active
 * network's type as a short string.
 */
package com.sh.sdk.shareinstall.business.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 网络信息工具类
 */
public final class NetworkUtils {
    /**
     * 本机第一个非回环地址，useIPv4 为 true 时取 IPv4，否则取 IPv6；没有时返回 ""
     */
    public static String getLinkInfo(boolean useIPv4) {
        try {
            // Interfaces and addresses are visited in the order the platform lists them, and the
            // first match wins; with useIPv4 false, that may be a link-local IPv6 address.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && (address instanceof Inet4Address) == useIPv4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
        }
        // Reached when no address matches or enumeration throws.
        return "";
    }

    //网络类型：wifi、mobile 或 none
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network, or one that is not yet connected, gives none.
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Any connected type other than Wi-Fi, such as Ethernet, is reported as mobile.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }
}
