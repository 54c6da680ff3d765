package com.ralsadex.weixin.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.lidroid.xutils.http.HttpHandler;
import com.ralsadex.weixin.commons.WeiConstant;
import com.ralsadex.weixin.commons.WeiXinMsg;
import com.ralsadex.weixin.db.DownloadDao;
import com.ralsadex.weixin.download.DownloadInfo;
import com.ralsadex.weixin.download.DownloadManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/** A pushed app downloaded by AppService; low storage pauses its download, storage back resumes it. */
@RunWith(RobolectricTestRunner.class)
public class AppServiceTest {
    private static final byte[] APK = new byte[64 * 1024];
    private final CountDownLatch release = new CountDownLatch(1);
    private final AtomicInteger requests = new AtomicInteger();
    private HttpServer server;
    private Application app;

    @Before
    public void serve() throws Exception {
        Arrays.fill(APK, (byte) 7);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", ex -> {
            boolean stall = ex.getRequestURI().getPath().equals("/slow.apk") && requests.incrementAndGet() == 1;
            ex.sendResponseHeaders(200, APK.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(APK, 0, 1024);
                out.flush();
                if (stall) {
                    release.await();
                }
                out.write(APK, 1024, APK.length - 1024);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        server.start();
        app = RuntimeEnvironment.getApplication();
        freshDownloadManager();
        ShadowStatFs.registerStats(WeiConstant.DOWN_LOAD_FLASH_PATH, 100000, 50000, 50000);
    }

    @After
    public void stop() throws Exception {
        release.countDown();
        server.stop(0);
        freshDownloadManager();
    }

    /** each test here is a new process: the download manager singleton must not keep an earlier test's database */
    public static void freshDownloadManager() throws Exception {
        Field instance = DownloadManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private String url(String name) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + name;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        boolean ok = false;
        for (int i = 0; i < 500 && !(ok = done.getAsBoolean()); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue(ok);
    }

    private Intent installerStarted() throws InterruptedException {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, started[0].getAction());
        assertEquals("application/vnd.android.package-archive", started[0].getType());
        return started[0];
    }

    private static WeiXinMsg push(String url, String pkg) {
        WeiXinMsg msg = new WeiXinMsg();
        msg.setOpenid("o-phone");
        msg.setMsgtype("tvappinstall");
        msg.setUrl(url);
        msg.setpackagename(pkg);
        msg.setappname("Game");
        msg.setresource("wechat");
        msg.setsize("64");
        msg.setversion("3");
        msg.setimgurl("");
        return msg;
    }

    @Test
    public void pushedAppIsDownloadedAndInstalled() throws Exception {
        Intent intent = new Intent(app, AppService.class).putExtra("app", push(url("game.apk"), "com.example.game"));
        Robolectric.buildService(AppService.class, intent).create().startCommand(0, 1);
        File apk = new File(installerStarted().getData().getPath());
        assertEquals(new File(WeiConstant.DOWN_LOAD_FLASH_PATH, "com.example.game.apk"), apk);
        assertTrue(Arrays.equals(APK, Files.readAllBytes(apk.toPath())));
    }

    @Test
    public void lowStoragePausesTheAppDownloadAndStorageBackResumesIt() throws Exception {
        Intent push = new Intent(app, AppService.class).putExtra("app", push(url("slow.apk"), "com.example.slow"));
        Robolectric.buildService(AppService.class, push).create().startCommand(0, 1);
        File apk = new File(WeiConstant.DOWN_LOAD_FLASH_PATH, "com.example.slow.apk");
        waitFor(() -> apk.length() >= 1024);

        app.sendBroadcast(new Intent(Intent.ACTION_DEVICE_STORAGE_LOW));
        ShadowLooper.idleMainLooper();
        release.countDown();
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(app).getNextStartedActivity());

        app.sendBroadcast(new Intent(Intent.ACTION_DEVICE_STORAGE_OK));
        ShadowLooper.idleMainLooper();
        Intent resume = shadowOf(app).getNextStartedService();
        assertEquals(AppService.class.getName(), resume.getComponent().getClassName());
        assertEquals("com.example.slow", ((WeiXinMsg) resume.getSerializableExtra("app")).getpackagename());
        assertEquals(HttpHandler.State.CANCELLED, ((DownloadInfo) resume.getSerializableExtra("info")).getState());

        Robolectric.buildService(AppService.class, resume).create().startCommand(0, 2);
        assertEquals(apk, new File(installerStarted().getData().getPath()));
        assertTrue(Arrays.equals(APK, Files.readAllBytes(apk.toPath())));
        List<DownloadInfo> left = new DownloadDao(app).findAllUseable();
        assertTrue(left.toString(), left.isEmpty());
    }
}
