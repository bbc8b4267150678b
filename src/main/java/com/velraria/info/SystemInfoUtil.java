/*
 * Reads network, location and screen properties: connected Wi-Fi SSID and BSSID, last-known
 * coordinates, status-bar height and whether the display has a notch. Notch detection uses
 * DisplayCutout from Android P on. Below P it dispatches on Build.MANUFACTURER to one of four
 * manufacturer-specific probes, each using reflection or a system-feature query, with reflection
 * failures treated as no notch.
 */
package com.velraria.info;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import java.lang.reflect.Method;

public class SystemInfoUtil {

  public static String getSsid(Context context) {
    String ssid = "";
    try {
      WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
      WifiInfo wifiInfo = wifiManager.getConnectionInfo();
      ssid = wifiInfo == null ? "" : wifiInfo.getSSID();
      // When WifiManager reports "<unknown ssid>", the active network's extra info is used
      // instead, and that can be null. An exception returns whatever was read so far.
      if ("<unknown ssid>".equalsIgnoreCase(ssid)) {
        ConnectivityManager connManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
        ssid = networkInfo != null ? networkInfo.getExtraInfo() : null;
      }
    } catch (Exception e) {
      return ssid;
    }
    return ssid;
  }

  /**
   * 注意: 需要ACCESS_FINE_LOCATION或ACCESS_COARSE_LOCATION权限，均无权限时返回{0, 0}
   * @param activity 上下文
   * @return 经纬度
   */
  public static double[] getLocation(Activity activity) {
    double[] location = new double[2];
    // Either FINE or COARSE location permission is enough. With neither, {0.0, 0.0} is returned
    // without touching LocationManager.
    if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
        && ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
      return location;
    }
    LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
    Location gps = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER); // GPS
    // A last-known GPS fix is preferred, and the network provider is used only when GPS has none.
    // Index 0 holds latitude and index 1 longitude.
    if (gps == null) {
      gps = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER); // NETWORK
    }
    if (gps != null) {
      location[0] = gps.getLatitude();
      location[1] = gps.getLongitude();
    }
    return location;
  }

  /**
   * 获取 BSSID
   */
  public static String getBssid(Context context) {
    WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    String bssid = wifiManager.getConnectionInfo().getBSSID();
    // This fixed address is mapped to null so callers treat it like a missing BSSID.
    return "02:00:00:00:00:00".equals(bssid) ? null : bssid;
  }

  public static boolean hasNotchScreen(Activity activity) {
    if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
      //Android P及以上通过DisplayCutout判断是否有刘海
      try{
      // Null root insets, as for a view not yet attached, throw inside the try and count as no
      // notch.
      if (activity.getWindow().getDecorView().getRootWindowInsets().getDisplayCutout() != null) {
          return true;
        }
      }catch(Exception ignored){
      }
      return false;
    }
    String manufacturer = Build.MANUFACTURER;
    // Manufacturer names are matched case-insensitively. Empty or unrecognized names return false.
    if (TextUtils.isEmpty(manufacturer)) {
      return false;
    } else if (manufacturer.equalsIgnoreCase("HUAWEI")) {
      return hasHuaweiNotch(activity);
    } else if (manufacturer.equalsIgnoreCase("xiaomi")) {
      return hasXiaomiNotch(activity);
    } else if (manufacturer.equalsIgnoreCase("oppo")) {
      return hasOppoNotch(activity);
    } else if (manufacturer.equalsIgnoreCase("vivo")) {
      return hasVivoNotch(activity);
    } else {
      return false;
    }
  }
  //获取状态栏高度
  public static int getStatusBarHeightPx(Context context){
    Resources resources = context.getResources();
    // Looks up the framework dimen by name and converts it to whole pixels for the current
    // density.
    int resourceId = resources.getIdentifier("status_bar_height","dimen", "android");
    //根据资源ID获取响应的尺寸值
    return resources.getDimensionPixelSize(resourceId);
  }
  private static boolean hasVivoNotch(Activity activity) {
      try {
        // Calls a static feature query through reflection. A missing class or method, or any other
        // failure, gives false.
        Class ftFeature = Class.forName("android.util.FtFeature");
        Method get = ftFeature.getMethod("isFeatureSupport",int.class);
        boolean ret = (boolean)get.invoke(ftFeature,0x00000020);
        return ret;
      } catch (Exception ignored) {
    }
    return false;
  }

  private static boolean hasOppoNotch(Activity activity) {
    return activity.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
  }

  private static boolean hasXiaomiNotch(Activity activity) {
    try {
      // Reads an integer system property through the hidden SystemProperties.getInt with a default
      // of 0, and only the value 1 counts as a notch.
      Class cls = Class.forName("android.os.SystemProperties");
      Method getInt = cls.getMethod("getInt", String.class, int.class);
      int ret = (int) getInt.invoke(cls, "ro.miui.notch", 0);
      return ret == 1;
    } catch (Exception ignored) {
    }
    return false;
  }

  private static boolean hasHuaweiNotch(Activity activity) {
    try {
      // Loads the class through the Activity's class loader and invokes its static no-argument
      // method; any failure gives false.
      ClassLoader cl = activity.getClassLoader();
      Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
      Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
      return (boolean) get.invoke(HwNotchSizeUtil);
    } catch (Exception ignored) {
    }
    return false;
  }
}
