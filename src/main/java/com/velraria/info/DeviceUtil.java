/*
 * Reads device identifiers: display metrics, Build serial, Android ID, IMSI, MEID, per-slot IMEI
 * and MAC addresses from WifiManager or network interfaces. Most getters catch their own failures
 * and return "", null or a placeholder instead of throwing. Telephony getters are gated by one of
 * two checks. hasPermission only checks a permission. checkPhoneStatePermission also issues a
 * runtime request, so it casts the Context to Activity. Before Android O, IMEIs are read by
 * reflection, trying a dual-slot method name first and a generic one second.
 */
package com.velraria.info;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

public class DeviceUtil {

  /**
   * 获取屏幕显示参数
   *
   * @param activity 上下文
   */
  public static DisplayMetrics getDisplayMetrics(Activity activity) {
    DisplayMetrics dm = new DisplayMetrics();
    activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
    return dm;
  }

  /**
   * Any exception reading Build.SERIAL yields "unknown" instead.
   */
  public static String getSerial() {
    String serial;
    try {
      serial = Build.SERIAL;
    } catch (Exception ex) {
      serial = "unknown";
    }
    return serial;
  }

  /**
   * 获取唯一设备号
   *
   * @param context 上下文
   * @return 唯一设备号
   */
  public static String getDeviceId2(Context context) {
    // getDeviceId is reached only when READ_PRIVILEGED_PHONE_STATE is granted. Otherwise, or on an
    // exception (which is logged), the result stays "".
    String deviceId = "";
    try {
      if (DeviceUtil.hasPermission(context,"android.permission.READ_PRIVILEGED_PHONE_STATE")) {
        final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        deviceId = tm.getDeviceId();
      }
    } catch (Exception e) {
      Log.d("EquipmentUtil", "getSimpleIMEI: " + e.getMessage());
    }
    return deviceId;
  }

  /**
   * Finds a public method of that name taking one int on the TelephonyManager's runtime class and
   * invokes it with the slot index. For example, ("getDeviceIdGemini", 1) queries the second slot.
   * A null return gives null, anything else its toString(). Reflection errors propagate so the
   * caller can try another name.
   */
  private static String invokeTelephonyMethod(TelephonyManager telephonyManager, String predictedMethodName, int slotID)
      throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
    String result = null;
    Class<?> telephonyClass = Class.forName(telephonyManager.getClass().getName());
    java.lang.reflect.Method getSimID = telephonyClass.getMethod(predictedMethodName, int.class);
    Object ob_phone = getSimID.invoke(telephonyManager, slotID);
    if (ob_phone != null) {
      result = ob_phone.toString();
    }
    return result;
  }

  @SuppressLint("NewApi")
  private static String readMacAddress(String name) {
    String macAddress = "";
    List<NetworkInterface> networkInterfaces;
    try {
      networkInterfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
      for (NetworkInterface networkInterface : networkInterfaces) {
        if (name != null && !networkInterface.getName().equalsIgnoreCase(name)) {
          continue;
        }
        byte[] rawHardwareAddress = networkInterface.getHardwareAddress();
        if (rawHardwareAddress == null) {
          return macAddress;
        }
        StringBuilder builderHardwareAddress = new StringBuilder();
        for (byte hardwareAddress : rawHardwareAddress) {
          // The Formatter prints a negative byte as its unsigned value, so the bytes {0x0A,
          // (byte)0xAB} become "0A:AB:" before the trailing colon is removed.
          builderHardwareAddress.append(String.format("%02X:", hardwareAddress));
        }
        if (builderHardwareAddress.length() > 0) {
          builderHardwareAddress.deleteCharAt(builderHardwareAddress.length() - 1);
        }
        macAddress = builderHardwareAddress.toString();
        break;
      }
    } catch (Throwable throwable) {
      return macAddress;
    }
    return macAddress;
  }

  /**
   * 检查权限状态（只检查，不申请）
   *
   * @param context    上下文
   * @param permission 权限名称
   * @return 权限是否已授予
   */
  private static boolean hasPermission(Context context, String permission) {
    return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
  }

  @NonNull
  public static String getMacAddress() {
    // Tries wlan0, then eth0. If both are empty, a fixed placeholder is returned, which is what
    // lets the method be @NonNull.
    String macAddress = readMacAddress("wlan0");
    if (TextUtils.isEmpty(macAddress)) {
      macAddress = readMacAddress("eth0");
    }
    if (TextUtils.isEmpty(macAddress)) {
      macAddress = "DU:MM:YA:DD:RE:SS";
    }
    return macAddress;
  }

  public static String getAndroidId(Context context) {
    try {
      // A failed lookup falls through to return "".
      return Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID); //android id
    } catch (Exception ignored) {

    }
    return "";
  }

  /**
   * 获取IMSI
   */
  public static String getSubscriberId(Context context) {
    try {
      final TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
      String imsi = "";
      // Uses the same privileged-permission gate as getDeviceId2. A null IMSI from the platform is
      // normalized to "".
      if (DeviceUtil.hasPermission(context,"android.permission.READ_PRIVILEGED_PHONE_STATE")) {
        imsi = telephonyManager.getSubscriberId();
      }
      if (imsi == null) {
        return "";
      }
      return imsi;
    } catch (Exception e) {
      return "";
    }
  }

  /**
   * 获取MEID，无READ_PHONE_STATE权限时返回空串
   */
  @SuppressLint({ "MissingPermission", "HardwareIds" })
  public static String getMeid (Context context){
    String meid = "";
    try {
      final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
      if(tm!=null){
        // Reads the MEID from Android O on, and getDeviceId before O.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
          meid = tm.getMeid();
          Log.i("EquipmentUtil","Android版本大于o-26-优化后的获取---meid:"+meid);
        } else {
          meid = tm.getDeviceId();
        }
      }
      Log.i("EquipmentUtil","优化后的获取---meid:"+meid);
    } catch (Exception e) {
    }
    // The permission is checked after reading. Without READ_PHONE_STATE, "" is returned whatever
    // was read, and a permission request is issued.
    if (!checkPhoneStatePermission(context)){
      Log.w("EquipmentUtil", "获取唯一设备号-getMEID: 无权限");
      return "";
    }
    return meid;
  }
  
  /**
   * 获取第一个卡槽的IMEI
   *
   * @param context 上下文
   * @return IMEI，无权限时返回空串
   */
  @SuppressLint("MissingPermission")
  public static String getImei(Context context) {
    // Checking first means nothing is read without READ_PHONE_STATE; a permission request is
    // issued and "" returned.
    if (!checkPhoneStatePermission(context)) {
      Log.w("EquipmentUtil", "获取唯一设备号-getIMEI: 无权限");
      return "";
    }
    String imei = "";
    try {
      final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
      if (tm != null) {
        // Before O, reflection tries the dual-slot method for slot 0, then getDeviceId(int) if the
        // first lookup throws. From O, getImei(0) is called directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
          try {
            imei = invokeTelephonyMethod(tm, "getDeviceIdGemini", 0);
          } catch (Exception e) {
            try {
              imei = invokeTelephonyMethod(tm, "getDeviceId", 0);
            } catch (Exception e1) {

            }
            Log.e("EquipmentUtil", "get device id fail: " + e.toString());
          }
        } else {
          imei = tm.getImei(0);
          Log.i("EquipmentUtil", "Android版本大于o-26-优化后的获取---imei-1:" + imei);
        }
      }
    } catch (Exception e) {

    }
    Log.i("EquipmentUtil", "优化后的获取---imei1：" + imei);
    return imei;
  }
  
  /**
   * 获取第二个卡槽的IMEI
   *
   * @param context 上下文
   * @return IMEI，无权限时返回空串
   */
  @SuppressLint("MissingPermission")
  public static String getImei2(Context context) {
    if (!checkPhoneStatePermission(context)) {
      Log.w("EquipmentUtil", "获取唯一设备号-getIMEI2: 无权限");
      return "";
    }
    // Mirrors getImei, but for slot index 1.
    String imei2 = "";
    try {
      final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
      if (tm != null) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
          try {
            imei2 = invokeTelephonyMethod(tm, "getDeviceIdGemini", 1);
          } catch (Exception e) {
            try {
              imei2 = invokeTelephonyMethod(tm, "getDeviceId", 1);
            } catch (Exception ex) {
              try {
                Log.e("EquipmentUtil", "get device id fail: " + e.toString());
              } catch (Exception ignored) {
              }
            }
          }
        } else {
          imei2 = tm.getImei(1);
          try {
            // The getMeid result is discarded. An exception from it only skips the following log
            // line and leaves imei2 as read.
            tm.getMeid();
            Log.i("EquipmentUtil", "Android版本大于o-26-优化后的获取---imei-2:" + imei2);
          } catch (Exception e) {
          }
        }
      }
    } catch (Exception e) {

    }
    Log.i("EquipmentUtil", "优化后的获取--- imei2:" + imei2);
    return imei2;
  }

  public static String getWifiMac(Context context) {
    try {
      // From M on, the MAC comes from the wlan0 interface; before M, from WifiManager's connection
      // info. The result is null when nothing is found or anything throws.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        String mac = getWlanMacFromInterfaces(context);
        if (!TextUtils.isEmpty(mac)) {
          return mac;
        }
      } else {
        WifiManager wifi = (WifiManager) context
            .getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        if (info != null) {
          return info.getMacAddress();
        }
      }
    } catch (Exception e) {
    }
    return null;
  }

  /**
   * 检测当前是否有Phone Permission权限
   *
   * @param context 上下文
   * @return 有权限则直接返回true，若没有则申请权限并返回false
   */
  private static boolean checkPhoneStatePermission(Context context) {
    try {
      // On denial, the permission is requested with request code 10 and false is returned at once,
      // so callers see the state before the user answers.
      if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
        return true;
      } else {
        ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.READ_PHONE_STATE}, 10);
        return false;
      }
    } catch (IllegalArgumentException ignored) {

    }
    return false;
  }

  /**
   * Walks all interfaces and skips those without a hardware address. It formats each one, but
   * returns only the address of the interface named exactly wlan0 (case-sensitive), or null.
   */
  private static String getWlanMacFromInterfaces(Context context) {
    try {
      for (Enumeration<NetworkInterface> enumNi = NetworkInterface.getNetworkInterfaces(); enumNi.hasMoreElements(); ) {
        NetworkInterface ni = enumNi.nextElement();
        byte[] macBytes = ni.getHardwareAddress();
        if (macBytes == null || macBytes.length == 0) {
          continue;
        }

        StringBuilder res1 = new StringBuilder();
        for (byte b : macBytes) {
          res1.append(String.format("%02X:", b));
        }

        if (res1.length() > 0) {
          res1.deleteCharAt(res1.length() - 1);
        }

        String mac = res1.toString();
        if (ni.getName().equals("wlan0")) {
          return mac;
        }
      }
    } catch (SocketException e) {}

    return null;
  }
}
