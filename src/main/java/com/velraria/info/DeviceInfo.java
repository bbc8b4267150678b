/*
 * Builds a flat JSON snapshot of the device for one Activity. getDeviceInfoJson starts from the
 * Build-constant object made by getBuildInfoJson, then adds screen metrics, telephony and Android
 * identifiers, MAC, user agent, ROM version, Wi-Fi data and last-known location from DeviceUtil,
 * SystemInfoUtil and RomVersionUtil. Most values are prefixed with "", so a null result is stored
 * as the text "null". hasNotch and getStatusBarHeight forward to SystemInfoUtil.
 */
package com.velraria.info;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;

import java.util.Locale;

import org.json.JSONObject;

import com.velraria.info.rom.RomVersionUtil;

public class DeviceInfo {

  /**
   * @param activity   调用方法的上下文
   * @return 设备信息的JSON字符串，出错时返回空串
   */
  public static String getDeviceInfoJson(Activity activity) {
    // This call sits outside the try, so a failure reading the display propagates to the caller
    // instead of producing "".
    DisplayMetrics dm = DeviceUtil.getDisplayMetrics(activity);
    JSONObject deviceInfo = DeviceInfo.getBuildInfoJson();
    try {
      deviceInfo.put("screen_height", "" + dm.heightPixels);
      deviceInfo.put("screen_width", "" + dm.widthPixels);
      deviceInfo.put("show_pixel", dm.widthPixels + "x" + dm.heightPixels);
      deviceInfo.put("density_dpi", "" + dm.densityDpi);
      deviceInfo.put("density", "" + dm.density);
      deviceInfo.put("android_id", "" + DeviceUtil.getAndroidId(activity));
      deviceInfo.put("device_mid", "" + DeviceUtil.getAndroidId(activity));
      deviceInfo.put("device_id", "" + DeviceUtil.getDeviceId2(activity));
      deviceInfo.put("device_meid", "" + DeviceUtil.getMeid(activity));
      deviceInfo.put("device_imei", "" + DeviceUtil.getImei(activity));
      deviceInfo.put("device_imei2", "" + DeviceUtil.getImei2(activity));
      // The MAC is computed once because it is reused below as the BSSID fallback.
      String mac = getMacOrDefault(activity);
      deviceInfo.put("device_mac", "" + mac);
      deviceInfo.put("user_agent", "" + DeviceInfo.getUserAgent(activity));
      String romVersion = RomVersionUtil.getRomVersion();
      deviceInfo.put("rom_version", TextUtils.isEmpty(romVersion)?"":romVersion);
      deviceInfo.put("device_imsi", "" + DeviceUtil.getSubscriberId(activity));
      deviceInfo.put("device_ssid", "" + SystemInfoUtil.getSsid(activity));
      String bssid = SystemInfoUtil.getBssid(activity);
      // When getBssid gives null or empty, including the placeholder it maps to null, the MAC is
      // stored as the BSSID.
      deviceInfo.put("device_wifi_bssid",  TextUtils.isEmpty(bssid) ? mac : bssid);
      // getLocation returns a two-element array, {0.0, 0.0} when permission or a fix is missing,
      // so indexes 0 and 1 are in bounds.
      double[] locations = SystemInfoUtil.getLocation(activity);
      deviceInfo.put("device_lat", "" + locations[0]);
      deviceInfo.put("device_lng", "" + locations[1]);
      return deviceInfo.toString();
    } catch (Exception e) {
      // Any exception while filling discards the whole snapshot, so the caller gets "" rather than
      // partial JSON.
      e.printStackTrace();
      return "";
    }
  }

  /**
   * Prefers the Wi-Fi MAC and falls back to getMacAddress when that is null or empty; that
   * fallback substitutes a fixed placeholder, so the result is never empty.
   */
  private static String getMacOrDefault(Context context) {
    String mac = DeviceUtil.getWifiMac(context);
    if (TextUtils.isEmpty(mac)) {
      mac = DeviceUtil.getMacAddress();
    }
    return mac;
  }

  /**
   * sdk_version is stored as an int, the other keys as the raw Build values. A JSONException
   * part-way returns the keys added so far rather than null.
   */
  private static JSONObject getBuildInfoJson() {
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("os", "android");
      jsonObject.put("bootloader", Build.BOOTLOADER);
      jsonObject.put("cpu_abi", Build.CPU_ABI);
      jsonObject.put("cpu_abi2", Build.CPU_ABI2);
      jsonObject.put("manufacture", Build.MANUFACTURER);
      jsonObject.put("product", Build.PRODUCT);
      jsonObject.put("device_brand", Build.BRAND);
      jsonObject.put("display", Build.DISPLAY);
      jsonObject.put("rom_name", Build.MANUFACTURER);
      jsonObject.put("device_model", Build.MODEL);
      jsonObject.put("device", Build.DEVICE);
      jsonObject.put("hardware", Build.HARDWARE);
      jsonObject.put("type", Build.TYPE);
      jsonObject.put("fingerprint", Build.FINGERPRINT);
      jsonObject.put("user", Build.USER);
      jsonObject.put("serial", DeviceUtil.getSerial());
      jsonObject.put("release_version", Build.VERSION.RELEASE);
      jsonObject.put("os_version", Build.VERSION.RELEASE);
      jsonObject.put("sdk_version", Build.VERSION.SDK_INT);
      jsonObject.put("incremental", Build.VERSION.INCREMENTAL);
      jsonObject.put("board", Build.BOARD);
      jsonObject.put("build_id", Build.ID);
      jsonObject.put("radio", "" + Build.getRadioVersion());
      jsonObject.put("language", Locale.getDefault().getLanguage());
      return jsonObject;
    } catch (Exception ex) {
    }
    return jsonObject;
  }

  /**
   * 获取UA信息，API 17以下返回null
   */
  public static String getUserAgent(Activity activity) {
    // getDefaultUserAgent needs API 17 (JELLY_BEAN_MR1). Below that, or when it throws, null is
    // returned, which getDeviceInfoJson records as "null".
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
      try {
        return WebSettings.getDefaultUserAgent(activity);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return null;
  }

  public static boolean hasNotch(Activity activity) {
    return SystemInfoUtil.hasNotchScreen(activity);
  }

  public static int getStatusBarHeight(Activity activity){
    return SystemInfoUtil.getStatusBarHeightPx(activity);
  }

}
