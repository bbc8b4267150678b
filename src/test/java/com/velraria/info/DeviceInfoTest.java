/*
 * Tests DeviceInfo under Robolectric: the JSON it builds from screen metrics, the Android id and
 * permission-gated phone, location and ROM fields, plus its user agent, notch and status bar
 * helpers. The first test calls getDeviceInfoJson twice. Before any permission is granted, the
 * gated fields come back empty or zero and the call asks for READ_PHONE_STATE. After the
 * permissions are granted and the shadow telephony, location and system properties are seeded, the
 * same fields carry the seeded values.
 */
package com.velraria.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemProperties;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own activity. setup() runs
     * it through create, start and resume, and it is the Context for every DeviceInfo call.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void deviceInfoJsonGivesPermissionGatedFieldsOnlyWithThePermission() throws Exception {
        // Android answers this moved key of Settings.System from Settings.Secure; Robolectric's
        // Settings.System does not forward it, so the id is put where this host reads it.
        Settings.System.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        JSONObject json = new JSONObject(DeviceInfo.getDeviceInfoJson(activity));
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        assertEquals("android", json.getString("os"));
        // Numbers are compared as text, so the JSON must hold the same string that Java
        // concatenation gives; a density of 1.0f must appear as "1.0", not "1".
        assertEquals("" + dm.widthPixels, json.getString("screen_width"));
        assertEquals("" + dm.heightPixels, json.getString("screen_height"));
        assertEquals("" + dm.density, json.getString("density"));
        assertEquals("a1b2c3", json.getString("android_id"));
        // No system property is set yet, so rom_version is empty, and READ_PHONE_STATE is not
        // granted, so IMEI and MEID are empty too.
        assertEquals("", json.getString("rom_version"));
        assertEquals("", json.getString("device_imei"));
        assertEquals("", json.getString("device_meid"));
        assertEquals("0.0", json.getString("device_lat"));
        // Besides returning the JSON, the first call must have asked the activity for
        // READ_PHONE_STATE, listed first in the last recorded request.
        assertEquals(Manifest.permission.READ_PHONE_STATE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        // Permissions granted on the shadow application are what the activity's permission checks
        // see in the second call.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setImei(0, "861234567890123");
        // Only ACCESS_COARSE_LOCATION is granted and the fix is set on the network provider, so
        // the test expects DeviceInfo to read its last known location there.
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(31.2);
        fix.setLongitude(121.5);
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        // The test expects rom_version to be read from this property and returned as is.
        ShadowSystemProperties.override("ro.miui.ui.version.name", "V14");
        json = new JSONObject(DeviceInfo.getDeviceInfoJson(activity));
        assertEquals("861234567890123", json.getString("device_imei"));
        // Latitude 31.2 as a double must come out as the string "31.2".
        assertEquals("31.2", json.getString("device_lat"));
        assertEquals("121.5", json.getString("device_lng"));
        assertEquals("V14", json.getString("rom_version"));
    }

    @Test
    public void screenFactsComeFromTheWebViewAndTheFramework() {
        // The user agent must match the WebView's default one exactly.
        assertEquals(WebSettings.getDefaultUserAgent(activity), DeviceInfo.getUserAgent(activity));
        assertFalse(DeviceInfo.hasNotch(activity));
        // Looks up the framework's status_bar_height dimension by name; DeviceInfo must give its
        // size in pixels.
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        assertEquals(activity.getResources().getDimensionPixelSize(id), DeviceInfo.getStatusBarHeight(activity));
    }
}
