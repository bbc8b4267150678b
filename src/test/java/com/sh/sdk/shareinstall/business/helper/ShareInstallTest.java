/*
 * Robolectric tests that run the install, statistics, wake-up and report flows against a local
 * Python server. The server starts once per class, and HttpClient's server property sends all
 * requests to it. Each test sets up an APK channel block, clipboard text or a landing-page click.
 * It then drives the WebGL step by calling the page's JavaScript interface directly, and waits for
 * answers by idling the main looper. Results are checked through the listeners and through the
 * server's /stat_log record.
 */
package com.sh.sdk.shareinstall.business.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;

import com.sh.sdk.shareinstall.business.net.http.client.HttpClient;
import com.sh.sdk.shareinstall.business.utils.ClipboardHelper;
import com.sh.sdk.shareinstall.business.utils.SpHelper;
import com.sh.sdk.shareinstall.core.AppContextHolder;
import com.sh.sdk.shareinstall.listener.AppGetInstallListener;
import com.sh.sdk.shareinstall.listener.AppGetStatisticsListener;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

/** Jobs 13-16 through the helpers, against stubs/server/share_server.py. Screen: 360x640 dp at 3.0. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ShareInstallTest {
    /**
     * One server process for the whole class; stopServer destroys it.
     */
    private static Process server;
    private static String base;
    private Application app;
    private final List<String> installs = new ArrayList<>();
    private final List<String> stats = new ArrayList<>();
    private final AppGetInstallListener installListener = installs::add;
    /**
     * Records message and source joined by |, e.g. s=web|collision; an empty message and source
     * give "|".
     */
    private final AppGetStatisticsListener statsListener = (msg, source) -> stats.add(msg + "|" + source);

    @BeforeClass
    public static void startServer() throws Exception {
        int port = freePort();
        server = new ProcessBuilder("python3", "stubs/server/share_server.py", String.valueOf(port))
                .redirectErrorStream(true).redirectOutput(new File("target/share_server.log")).start();
        base = "http://127.0.0.1:" + port;
        // From here on every HttpClient request goes to the local server instead of the real host.
        System.setProperty(HttpClient.SERVER_PROPERTY, base);
        // Polls /stat_log up to 100 times, 100 ms apart, until the server answers.
        for (int i = 0; i < 100 && call("/stat_log", null) == null; i++) {
            Thread.sleep(100);
        }
    }

    @AfterClass
    public static void stopServer() {
        server.destroy();
        System.clearProperty(HttpClient.SERVER_PROPERTY);
    }

    @Before
    public void handContext() {
        app = RuntimeEnvironment.getApplication();
        // Runs before each test so that code reading AppContextHolder sees this test's
        // application.
        AppContextHolder.getInstance().init(app);
    }

    @Test
    public void installDataFromApkClipboardCacheThenCollision() throws Exception {
        // The first call is expected to answer shareInstallCode from the APK's channel block,
        // i=apk.
        apk("{\"channel\":\"c\",\"shareInstallCode\":\"i=apk\"}");
        new InstallHelper().fetchInstallData(app, "k13", "t", installListener);
        // Points sourceDir at a file that does not exist, so ChannelReader returns null and later
        // calls cannot use the APK.
        app.getApplicationInfo().sourceDir = "missing.apk";
        clip(ClipboardHelper.MARK + encode("i=clip"));
        new InstallHelper().fetchInstallData(app, "k13", "t", installListener);
        // After the second call, which answers i=clip, the clipboard is expected to be empty.
        assertEquals("", clipboard().getPrimaryClip().getItemAt(0).getText().toString());
        // With the clipboard empty, the third call is still expected to answer i=clip, which only
        // the cached clip_params can supply.
        new InstallHelper().fetchInstallData(app, "k13", "t", installListener);
        // With clip_time three hours back, the fourth call is expected to skip the cache and
        // answer from the server match, i=web.
        clipSavedHoursAgo(3);
        click("k13", "i=web");
        new InstallHelper().fetchInstallData(app, "k13", "t", installListener);
        // Answers the page with the same V and R the click registered, so the fingerprints agree.
        page().onResult("V", "R");
        await(installs, 4);
        assertEquals("[i=apk, i=clip, i=clip, i=web]", installs.toString());
        assertNotNull(statLog("i=apk", "apk"));
        assertNotNull(statLog("i=clip", "clipboard"));
        assertNotNull(statLog("i=web", "collision"));
    }

    @Test
    public void statisticsFromApkClipboardThenCollision() throws Exception {
        apk("{\"shareInstallCode\":\"s=apk\"}");
        new StatisticsHelper().fetchStatistics(app, "k14", "c", statsListener);
        app.getApplicationInfo().sourceDir = "missing.apk";
        clip(ClipboardHelper.MARK + encode("s=clip"));
        new StatisticsHelper().fetchStatistics(app, "k14", "c", statsListener);
        // Here the test empties the clipboard itself before making the cache stale.
        clip("");
        clipSavedHoursAgo(3);
        click("k14", "s=web");
        new StatisticsHelper().fetchStatistics(app, "k14", "c", statsListener);
        page().onResult("V", "R");
        await(stats, 3);
        assertEquals("[s=apk|apk, s=clip|clipboard, s=web|collision]", stats.toString());
    }

    @Test
    public void wakeUpParamsFromLinkOrEmpty() throws Exception {
        List<String> got = new ArrayList<>();
        WakeUpHelper helper = new WakeUpHelper();
        helper.handleWakeUp(app, new Intent(Intent.ACTION_VIEW, Uri.parse("yt://open/" + encode("w=1"))), "k15", got::add);
        helper.handleWakeUp(app, new Intent(Intent.ACTION_VIEW, Uri.parse("yt://open/")), "k15", got::add);
        assertEquals("[w=1, ]", got.toString());
        assertNotNull(statLog("w=1", "wakeup"));
    }

    @Test
    public void reportSendsScreenDeviceNetworkAndAppInfo() throws Exception {
        apk("{\"channel\":\"c\",\"batchid\":\"b7\",\"qid\":\"q7\"}");
        new StatisticsReporter().report(app, "k16", "r=1", "test");
        JSONObject log = statLog("r=1", "test");
        // 360x640 dp at 3.0 comes from the @Config qualifiers; b7 and q7 come from the channel
        // block written above.
        assertEquals("k16 360 640 3.0 android " + Build.VERSION.RELEASE + " b7 q7",
                String.join(" ", log.getString("appkey"), log.getString("sw"), log.getString("sh"),
                        log.getString("sp"), log.getString("os"), log.getString("osver"),
                        log.getString("obatchid"), log.getString("appqid")));
        // The test environment's default network is expected to report mobile.
        assertEquals("mobile", log.getString("network"));
        assertEquals(app.getPackageName(), new JSONObject(log.getString("appinfo")).getString("package"));
    }

    @Test
    public void noWebGlAnswersEmpty() throws Exception {
        new InstallHelper().fetchInstallData(app, "ke", "t", installListener);
        // onError reaches the listener that the install flow registered in WebInfoManager, and
        // that flow is expected to answer "".
        page().onError();
        new StatisticsHelper().fetchStatistics(app, "ke", "c", statsListener);
        page().onError();
        await(stats, 1);
        assertEquals(Collections.singletonList(""), installs);
        assertEquals("[|collision]", stats.toString());
    }

    @Test
    public void secondStatisticsWhileOneRunsAndServerDownAnswerEmpty() throws Exception {
        new StatisticsHelper().fetchStatistics(app, "ke", "c", statsListener);
        // Started while the first flow still waits for the page; it is expected to answer at once
        // with an empty message and an empty source.
        new StatisticsHelper().fetchStatistics(app, "ke", "c", statsListener);
        click("ke", "never");
        // A closed port makes the match request fail, so the first flow answers "" with source
        // collision.
        System.setProperty(HttpClient.SERVER_PROPERTY, "http://127.0.0.1:" + freePort());
        try {
            page().onResult("V", "R");
            await(stats, 2);
        } finally {
            // Restores the real local server for the remaining tests.
            System.setProperty(HttpClient.SERVER_PROPERTY, base);
        }
        assertEquals("[|, |collision]", stats.toString());
    }

    private GetWebGLInfo.Page page() {
        // The GetWebGLInfo is expected as the view of the latest toast; its shadow then returns
        // the object registered as "webgl".
        GetWebGLInfo view = (GetWebGLInfo) ShadowToast.getLatestToast().getView();
        return (GetWebGLInfo.Page) shadowOf(view).getJavascriptInterface("webgl");
    }

    private ClipboardManager clipboard() {
        return (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    private void clip(String text) {
        clipboard().setPrimaryClip(ClipData.newPlainText("", text));
    }

    private void clipSavedHoursAgo(int hours) {
        // hours is multiplied as a long; e.g. 3 moves the time back 10,800,000 ms.
        SpHelper.putLong(app, "clip_time", System.currentTimeMillis() - hours * 3600000L);
    }

    private static String encode(String params) {
        return Base64.getUrlEncoder().encodeToString(params.getBytes(StandardCharsets.UTF_8));
    }

    /** The landing page's click, with this device's fingerprint as a browser reads it. */
    private static void click(String appkey, String params) throws Exception {
        // Sends the fingerprint the app reports in this environment: 360x640 dp, density 3, the
        // same OS release, and WebGL V and R.
        call("/click/si", "appkey=" + appkey + "&params=" + params + "&sw=360&sh=640&sp=3&os=android&osver="
                + Build.VERSION.RELEASE + "&gv=V&gr=R");
    }

    /** An APK holding only an APK Signing Block with the channel entry, then the end of central directory. */
    private void apk(String json) throws Exception {
        byte[] value = json.getBytes(StandardCharsets.UTF_8);
        int pairSize = 12 + value.length;
        // Layout: an 8-byte block size, one pair (8-byte length, 4-byte ID, value), the 24-byte
        // footer, then a 22-byte EOCD with no comment.
        ByteBuffer b = ByteBuffer.allocate(8 + pairSize + 24 + 22).order(ByteOrder.LITTLE_ENDIAN);
        // The block size counts the pair plus the 24-byte footer, as ChannelReader expects; the
        // pair length counts the ID plus the value.
        b.putLong(pairSize + 24).putLong(value.length + 4).putInt(0x71777777).put(value);
        b.putLong(pairSize + 24).put("APK Sig Block 42".getBytes(StandardCharsets.US_ASCII));
        b.putInt(0x06054b50).putInt(0).putShort((short) 0).putShort((short) 0).putInt(0)
                .putInt(b.position() - 4 - 12).putShort((short) 0);
        File file = File.createTempFile("channel", ".apk");
        file.deleteOnExit();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(b.array());
        }
        app.getApplicationInfo().sourceDir = file.getPath();
    }

    private static void await(List<String> answers, int count) throws InterruptedException {
        // Up to 200 rounds of 50 ms, running queued main-looper tasks each round so that posted
        // callbacks reach the listeners; on timeout it returns quietly and the assertion fails
        // instead.
        for (int i = 0; i < 200 && answers.size() < count; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static JSONObject statLog(String cp, String cpp) throws Exception {
        // Reports arrive asynchronously, so this polls up to 100 times, matching a log whose cp
        // and cpp fields equal the params and source the tests pass.
        for (int i = 0; i < 100; i++) {
            JSONArray logs = new JSONArray(call("/stat_log", null));
            for (int j = 0; j < logs.length(); j++) {
                JSONObject log = logs.getJSONObject(j);
                if (cp.equals(log.getString("cp")) && cpp.equals(log.getString("cpp"))) {
                    return log;
                }
            }
            Thread.sleep(50);
        }
        return null;
    }

    /** A GET, or a POST of the form when given; null when the server does not answer. */
    private static String call(String path, String form) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(base + path).openConnection();
            if (form != null) {
                conn.setDoOutput(true);
                conn.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
            }
            // A non-2xx status throws from getInputStream and also gives null.
            try (InputStream in = conn.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            return null;
        }
    }

    private static int freePort() throws Exception {
        // Port 0 asks the system for a free port; the socket is closed on return so the server can
        // bind that port.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }
}
