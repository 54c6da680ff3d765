package com.ralsadex.weixin.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.lidroid.xutils.http.HttpHandler;
import com.ralsadex.weixin.cloud.HttpStandIn;
import com.ralsadex.weixin.commons.WeiConstant;
import com.ralsadex.weixin.commons.WeiXinMsg;
import com.ralsadex.weixin.db.DownloadDao;
import com.ralsadex.weixin.download.DownloadInfo;
import com.ralsadex.weixin.download.DownloadManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;

/** A pushed app downloaded by AppService; low storage pauses its download, storage back resumes it where it stopped. */
@RunWith(RobolectricTestRunner.class)
public class AppServiceTest {
    private static final byte[] APK = new byte[64 * 1024];
    private final ByteArrayOutputStream served = new ByteArrayOutputStream();
    private HttpStandIn server;
    private Application app;

    @Before
    public void serve() throws Exception {
        new Random(7).nextBytes(APK);
        File root = Files.createTempDirectory("media").toFile();
        Files.write(new File(root, "game.apk").toPath(), APK);
        Files.write(new File(root, "slow.apk").toPath(), APK);
        server = new HttpStandIn(root, new PrintStream(served, true));
        server.start(0);
        app = RuntimeEnvironment.getApplication();
        freshDownloadManager();
        ShadowStatFs.registerStats(WeiConstant.DOWN_LOAD_FLASH_PATH, 100000, 50000, 50000);
    }

    @After
    public void stop() throws Exception {
        server.stop();
        freshDownloadManager();
    }

    /** each test here is a new process: the download manager singleton must not keep an earlier test's database */
    public static void freshDownloadManager() throws Exception {
        Field instance = DownloadManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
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
        Intent intent = new Intent(app, AppService.class).putExtra("app", push(server.url("game.apk"), "com.example.game"));
        Robolectric.buildService(AppService.class, intent).create().startCommand(0, 1);
        File apk = new File(installerStarted().getData().getPath());
        assertEquals(new File(WeiConstant.DOWN_LOAD_FLASH_PATH, "com.example.game.apk"), apk);
        assertTrue(Arrays.equals(APK, Files.readAllBytes(apk.toPath())));
    }

    @Test
    public void lowStoragePausesTheAppDownloadAndStorageBackResumesIt() throws Exception {
        server.rate = 16 * 1024;
        Intent push = new Intent(app, AppService.class).putExtra("app", push(server.url("slow.apk"), "com.example.slow"));
        Robolectric.buildService(AppService.class, push).create().startCommand(0, 1);
        File apk = new File(WeiConstant.DOWN_LOAD_FLASH_PATH, "com.example.slow.apk");
        waitFor(() -> apk.length() >= 1024);

        app.sendBroadcast(new Intent(Intent.ACTION_DEVICE_STORAGE_LOW));
        ShadowLooper.idleMainLooper();
        server.rate = 0;
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(app).getNextStartedActivity());

        long have = apk.length();
        assertTrue(have < APK.length);
        app.sendBroadcast(new Intent(Intent.ACTION_DEVICE_STORAGE_OK));
        ShadowLooper.idleMainLooper();
        Intent resume = shadowOf(app).getNextStartedService();
        assertEquals(AppService.class.getName(), resume.getComponent().getClassName());
        assertEquals("com.example.slow", ((WeiXinMsg) resume.getSerializableExtra("app")).getpackagename());
        assertEquals(HttpHandler.State.CANCELLED, ((DownloadInfo) resume.getSerializableExtra("info")).getState());

        Robolectric.buildService(AppService.class, resume).create().startCommand(0, 2);
        assertEquals(apk, new File(installerStarted().getData().getPath()));
        // the media server sent only the rest of the package
        assertTrue(served.toString(), served.toString().contains("GET /slow.apk -> 206 (bytes " + have + "-"));
        assertTrue(Arrays.equals(APK, Files.readAllBytes(apk.toPath())));
        List<DownloadInfo> left = new DownloadDao(app).findAllUseable();
        assertTrue(left.toString(), left.isEmpty());
    }
}
