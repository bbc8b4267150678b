package com.velraria.info.rom;

import java.lang.reflect.Method;

/**
 * 厂商ROM版本
 */
public class RomVersionUtil {

  /**
   * The version property each ROM family sets: EMUI (Huawei), MIUI (Xiaomi), ColorOS (OPPO),
   * Funtouch OS (vivo).
   */
  private static final String[] ROM_VERSION_KEYS = {
      "ro.build.version.emui",
      "ro.miui.ui.version.name",
      "ro.build.version.opporom",
      "ro.vivo.os.version"};

  /**
   * @return 设备所运行ROM的版本名，无厂商ROM时返回空串
   */
  public static String getRomVersion() {
    for (String key : ROM_VERSION_KEYS) {
      String version = getSystemProperty(key);
      if (version != null && !version.isEmpty()) {
        return version;
      }
    }
    return "";
  }

  private static String getSystemProperty(String key) {
    try {
      Class cls = Class.forName("android.os.SystemProperties");
      Method get = cls.getMethod("get", String.class, String.class);
      return (String) get.invoke(cls, key, "");
    } catch (Exception ignored) {
    }
    return "";
  }
}
