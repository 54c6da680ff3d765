package com.ralsadex.weixin.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.ralsadex.weixin.cloud.HttpStandIn;
import com.ralsadex.weixin.db.DownloadDao;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private HttpStandIn server;
    private final byte[] video = new byte[300 * 1024];
    private final List<Long> progress = new ArrayList<Long>();
    private File done;
    private String failure;

    @Before
    public void serve() throws Exception {
        com.ralsadex.weixin.app.AppServiceTest.freshDownloadManager(); // one manager a process: a fresh one for this app
        new java.util.Random(7).nextBytes(video);
        File served = folder.newFolder("served");
        Files.write(new File(served, "clip.mp4").toPath(), video);
        server = new HttpStandIn(served, new PrintStream(new ByteArrayOutputStream()));
        server.start(0);
    }

    @After
    public void stop() {
        server.stop();
    }

    private DownloadInfo video(String name) throws Exception {
        DownloadInfo info = new DownloadInfo();
        info.setType(1);
        info.setCreatetime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        info.setState(HttpHandler.State.WAITING);
        info.setDownloadUrl(server.url(name));
        info.setFileSavePath(new File(folder.newFolder(), "v.mp4").getPath());
        return info;
    }

    private RequestCallBack<File> callBack() {
        return new RequestCallBack<File>() {
            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                assertEquals(video.length, total);
                progress.add(current);
            }

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                done = responseInfo.result;
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                failure = msg;
            }
        };
    }

    private void waitForEnd() throws InterruptedException {
        for (int i = 0; i < 200 && done == null && failure == null; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void downloadReportsProgressAndTheFileFailsOnMissingOnesAndKeepsStoppedOnes() throws Exception {
        DownloadInfo info = video("clip.mp4");
        DownloadManager.getInstance(RuntimeEnvironment.getApplication()).addNewDownload(info, callBack());
        waitForEnd();

        assertNull(failure);
        assertArrayEquals(video, Files.readAllBytes(done.toPath()));
        assertTrue(progress.size() > 1);
        for (int i = 1; i < progress.size(); i++) {
            assertTrue(progress.get(i) > progress.get(i - 1));
        }
        assertEquals(video.length, (long) progress.get(progress.size() - 1));
        assertEquals(HttpHandler.State.SUCCESS, info.getState());

        // a missing file fails; downloads stopped for lack of space are kept to be resumed
        Context context = RuntimeEnvironment.getApplication();
        DownloadManager manager = DownloadManager.getInstance(context);
        done = null;
        manager.addNewDownload(video("gone.mp4"), callBack());
        waitForEnd();
        assertTrue(failure != null && done == null);

        failure = null;
        DownloadInfo stopped = video("clip.mp4");
        manager.addNewDownload(stopped, callBack());
        manager.stopAllDownload();
        assertEquals(HttpHandler.State.CANCELLED, stopped.getState());
        List<DownloadInfo> resumable = new DownloadDao(context).findAllUseable();
        assertEquals(1, resumable.size());
        assertEquals(stopped.getDownloadUrl(), resumable.get(0).getDownloadUrl());
    }
}
