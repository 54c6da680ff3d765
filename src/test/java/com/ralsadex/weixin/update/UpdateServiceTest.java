package com.ralsadex.weixin.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.TvPackageManager;
import android.content.Intent;
import android.os.SystemProperties;

import com.ralsadex.weixin.app.AppServiceTest;
import com.ralsadex.weixin.cloud.HttpStandIn;
import com.ralsadex.weixin.cloud.UpgradeAnswer;
import com.ralsadex.weixin.commons.WeiConstant;
import com.ralsadex.weixin.xmpp.WeiXmppService;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UpdateServiceTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final ByteArrayOutputStream requests = new ByteArrayOutputStream();
    private HttpStandIn standIn;
    private HttpServer corrupting;
    private volatile int served;

    @Before
    public void packages() throws Exception {
        Files.write(new File(folder.getRoot(), "com.ralsadex.weixin-2.apk").toPath(), "wechat tv v2".getBytes());
        Files.write(new File(folder.getRoot(), "com.ralsadex.weixin-1.apk").toPath(), "wechat tv v1".getBytes());
        Files.write(new File(folder.getRoot(), "com.example.companion-3.apk").toPath(), "companion v3".getBytes());
        ShadowStatFs.registerStats(WeiConstant.DOWN_LOAD_FLASH_PATH, 100000, 50000, 50000);
    }

    @After
    public void stop() throws Exception {
        AppServiceTest.freshDownloadManager();
        if (standIn != null) {
            standIn.stop();
        }
        if (corrupting != null) {
            corrupting.stop(0);
        }
    }

    private void serveStandIn() throws Exception {
        standIn = new HttpStandIn(folder.getRoot(), new PrintStream(requests, true));
        standIn.start(0);
        SystemProperties.set("persist.sys.wechattv.serverurl", standIn.url("api/v2"));
    }

    /** the same upgrade answer, but every package arrives with its first byte flipped */
    private void serveCorrupted() throws Exception {
        corrupting = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        corrupting.createContext("/api/v2/upgrade", new UpgradeAnswer(folder.getRoot(), new PrintStream(requests, true)));
        corrupting.createContext("/", ex -> {
            served++;
            byte[] data = Files.readAllBytes(new File(folder.getRoot(), ex.getRequestURI().getPath()).toPath());
            data[0] ^= 1;
            ex.sendResponseHeaders(200, data.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(data);
            }
        });
        corrupting.start();
        SystemProperties.set("persist.sys.wechattv.serverurl", "http://127.0.0.1:" + corrupting.getAddress().getPort() + "/api/v2");
    }

    private List<String> log() {
        List<String> out = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UpdateService")) {
            out.add(item.msg);
        }
        return out;
    }

    private void runUntil(String logged) throws InterruptedException {
        Robolectric.buildService(UpdateService.class).create().startCommand(0, 1);
        for (int i = 0; i < 500 && !String.join("\n", log()).contains(logged); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    @Test
    public void newerPackagesAreDownloadedCheckedAndInstalled() throws Exception {
        serveStandIn();
        runUntil("installApp -->" + WeiConstant.DOWN_LOAD_FLASH_PATH + "/com.ralsadex.weixin.apk");
        List<String> log = log();
        assertTrue(log.toString(), log.contains("installApp -->" + WeiConstant.DOWN_LOAD_FLASH_PATH + "/com.example.companion.apk"));
        assertTrue(log.toString(), log.contains("installApp -->" + WeiConstant.DOWN_LOAD_FLASH_PATH + "/com.ralsadex.weixin.apk"));
        assertEquals("wechat tv v2", new String(Files.readAllBytes(new File(WeiConstant.DOWN_LOAD_FLASH_PATH, "com.ralsadex.weixin.apk").toPath())));
        String http = requests.toString();
        assertTrue(http, http.contains("GET /com.example.companion-3.apk -> 200") && http.contains("GET /com.ralsadex.weixin-2.apk -> 200"));
        assertFalse(http, http.contains("weixin-1.apk"));
    }

    @Test
    public void selfUpdateIsInstalledAndTheReplacedAppStartsItsHubAgain() throws Exception {
        // a real archive of this app (the build's resource package) as version 2
        Files.copy(new File("target", "resources.ap_").toPath(), new File(folder.getRoot(), "com.ralsadex.weixin-2.apk").toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        Application app = RuntimeEnvironment.getApplication();
        TvPackageManager.attach(app);
        serveStandIn();
        runUntil("PackageInstallObserver packageName:com.ralsadex.weixin,returnCode:1");
        // the companion's archive is no package: the installer reports it failed
        assertTrue(log().toString(), log().contains("PackageInstallObserver packageName:null,returnCode:-2"));
        Intent hub = null;
        for (int i = 0; i < 100 && hub == null; i++) {
            ShadowLooper.idleMainLooper();
            hub = shadowOf(app).getNextStartedService();
        }
        // PACKAGE_REPLACED reached AppInstallReceiver, which starts the hub of the new version
        assertEquals(WeiXmppService.class.getName(), hub.getComponent().getClassName());
        assertEquals("own", hub.getStringExtra("startmode"));
        assertFalse(new File(WeiConstant.DOWN_LOAD_FLASH_PATH, "com.ralsadex.weixin.apk").exists());
    }

    @Test
    public void corruptedPackageIsRefused() throws Exception {
        serveCorrupted();
        runUntil("downloadApp end...");
        assertFalse(log().toString(), String.join("\n", log()).contains("installApp"));
        assertEquals(6, served);
        assertFalse(new File(WeiConstant.DOWN_LOAD_FLASH_PATH, "com.ralsadex.weixin.apk").exists());
    }
}
