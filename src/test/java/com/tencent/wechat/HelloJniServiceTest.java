package com.tencent.wechat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.ralsadex.common.mediaplayer.aidl.MediaBean;
import com.ralsadex.weixin.cloud.AirKissPhone;
import com.ralsadex.weixin.cloud.HttpStandIn;
import com.ralsadex.weixin.commons.WeiConstant;
import com.ralsadex.weixin.commons.WeiXinMsg;
import com.ralsadex.weixin.db.WeiRecordDao;
import com.ralsadex.weixin.image.ImagePlayerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * AirKiss near-field shares, played into HelloJniService as the native library calls back. The library loads into one
 * sandbox per JVM: this test keeps the default graphics mode of the other tests whose host runs the service.
 */
@RunWith(RobolectricTestRunner.class)
public class HelloJniServiceTest {
    private static final byte[] SONG = "ID3 a short song".getBytes();
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final ByteArrayOutputStream requests = new ByteArrayOutputStream();
    private HttpStandIn http;
    private Application app;
    private ServiceController<HelloJniService> service;

    @Before
    public void start() throws Exception {
        Files.write(new File(folder.getRoot(), "song.mp3").toPath(), SONG);
        http = new HttpStandIn(folder.getRoot(), new PrintStream(requests, true));
        http.start(0);
        app = RuntimeEnvironment.getApplication();
        ShadowStatFs.registerStats(WeiConstant.DOWN_LOAD_FLASH_PATH, 100000, 50000, 50000);
        service = Robolectric.buildService(HelloJniService.class).create().startCommand(0, 1);
    }

    @After
    public void stop() {
        service.destroy();
        http.stop();
    }

    private static void callback(int event, byte[] data, long session) {
        AirKiss3.onDeviceCallback(1L, event, 0, data, session);
        ShadowLooper.idleMainLooper();
    }

    /** announces a file of the given type, then sends it in two chunks, as the library does */
    private static void sendFile(String type, byte[] data, long session) {
        String file = "{\"user\":\"o-near\",\"services\":{\"wxmsg_file\":{\"type\":\"" + type + "\",\"size\":\"" + data.length + "\"}}}";
        callback(AirKiss3.AK3_EVENT_WECHAT_FILE, file.getBytes(), session);
        callback(AirKiss3.AK3_EVENT_WECHAT_FILE_DATA, Arrays.copyOf(data, data.length / 2), session);
        callback(AirKiss3.AK3_EVENT_WECHAT_FILE_DATA, Arrays.copyOfRange(data, data.length / 2, data.length), session);
    }

    @Test
    public void nearFieldMusicIsDownloadedAndHandedToThePlayer() throws Exception {
        String music = "{\"user\":\"o-near\",\"services\":{\"wxmsg_music\":{\"title\":\"Song\",\"data_url\":\"" + http.url("song.mp3") + "\"}}}";
        callback(AirKiss3.AK3_EVENT_WECHAT_MUSIC, music.getBytes("UTF-8"), 7L);
        Intent player = null;
        for (int i = 0; i < 500 && (player = shadowOf(app).getNextStartedActivity()) == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("com.ralsadex.common.mediaplayer", player.getPackage());
        assertEquals("application/vnd.tcl.playlist-audio", player.getType());
        ArrayList<MediaBean> list = player.getParcelableArrayListExtra("playlist");
        assertEquals("Song", list.get(0).mName);
        String path = list.get(0).mPath;
        assertTrue(path, path.startsWith(WeiConstant.DOWN_LOAD_FLASH_PATH + "/") && path.endsWith(".mp3"));
        boolean downloaded = false;
        for (File f : new File(WeiConstant.DOWN_LOAD_FLASH_PATH).listFiles((dir, name) -> name.endsWith(".mp3"))) {
            downloaded |= Arrays.equals(SONG, Files.readAllBytes(f.toPath()));
        }
        assertTrue(downloaded);
    }

    @Test
    public void nearFieldPictureIsSavedAndShown() throws Exception {
        BufferedImage img = new BufferedImage(16, 8, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream jpg = new ByteArrayOutputStream();
        ImageIO.write(img, "jpg", jpg);
        sendFile("jpg", jpg.toByteArray(), 42L);

        Intent shown = shadowOf(app).getNextStartedActivity();
        assertEquals(ImagePlayerActivity.class.getName(), shown.getComponent().getClassName());
        assertEquals("CLICK_TO_PLAY", shown.getStringExtra("playstyle"));
        String url = shown.getStringArrayListExtra("playList").get(0);
        assertTrue(url, new File(url.substring("file://".length())).length() > 0);
        List<WeiXinMsg> saved = new WeiRecordDao(app).find("o-near");
        assertEquals(1, saved.size());
        assertEquals(url, saved.get(0).getUrl());
        assertEquals("image", saved.get(0).getMsgtype());
    }

    @Test
    public void phoneOnTheHomeNetworkSharesAPictureThroughTheAirKissPort() throws Exception {
        ImageIO.write(new BufferedImage(32, 16, BufferedImage.TYPE_INT_RGB), "png", new File(folder.getRoot(), "p.png"));
        assertTrue(AirKissPhone.share("image " + http.url("p.png"), AirKissPhone.PORT).startsWith("airkiss -> image"));
        Intent shown = null;
        for (int i = 0; i < 500 && (shown = shadowOf(app).getNextStartedActivity()) == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(ImagePlayerActivity.class.getName(), shown.getComponent().getClassName());
        assertEquals("image", new WeiRecordDao(app).find("o-lan-phone").get(0).getMsgtype());
    }

    @Test
    public void nearFieldMp3Plays() throws Exception {
        List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        sendFile("mp3", SONG, 43L);

        assertEquals(1, players.size());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        File[] temp = app.getCacheDir().listFiles((dir, name) -> name.startsWith("kurchina"));
        assertEquals(1, temp.length);
        assertArrayEquals(SONG, Files.readAllBytes(temp[0].toPath()));
    }

    @Test
    public void malformedPayloadIsLoggedAndChangesNothing() throws Exception {
        callback(AirKiss3.AK3_EVENT_WECHAT_MUSIC, "{not json".getBytes(), 9L);
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();

        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AirKiss3")) {
            logged |= item.msg.contains("{not json");
        }
        assertTrue(logged);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(requests.toString(), requests.toString().contains("GET"));
        assertTrue(new WeiRecordDao(app).find("o-near") == null || new WeiRecordDao(app).find("o-near").isEmpty());
    }
}
