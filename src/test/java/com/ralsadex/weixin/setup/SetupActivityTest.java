package com.ralsadex.weixin.setup;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;

import com.ralsadex.weixin.TvHost;
import com.ralsadex.weixin.commons.WeiConstant;
import com.ralsadex.weixin.danmu.DanmuService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Settings: showing shares at once and the barrage, switched with LEFT/RIGHT, kept over a restart. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class SetupActivityTest {
    private TvHost host = new TvHost();

    @After
    public void close() {
        host.close();
    }

    private void openSettings() {
        host.start(SetupActivity.class, new Intent(RuntimeEnvironment.getApplication(), SetupActivity.class));
        host.pump(100);
    }

    @Test
    public void switchesHoldAfterARestartAndBarrageOnStartsTheOverlay() throws Exception {
        openSettings();
        assertTrue(host.texts().toString().contains("Show shares at once: on"));
        host.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        host.key(KeyEvent.KEYCODE_DPAD_DOWN);
        host.key(KeyEvent.KEYCODE_DPAD_LEFT);
        assertTrue(host.texts().toString().contains("Show shares at once: off"));
        assertTrue(host.texts().toString().contains("Barrage: off"));
        host.close();

        // a new process: compiled defaults, then the application start
        WeiConstant.SET_SHARE_STYLE = true;
        WeiConstant.SETUP_DANMU = true;
        RuntimeEnvironment.getApplication().onCreate();
        assertFalse(WeiConstant.SET_SHARE_STYLE);
        assertFalse(WeiConstant.SETUP_DANMU);

        host = new TvHost();
        openSettings();
        assertTrue(host.texts().toString().contains("Show shares at once: off"));
        assertTrue(host.texts().toString().contains("Barrage: off"));
        host.key(KeyEvent.KEYCODE_DPAD_DOWN);
        host.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        host.pump(100);
        assertTrue(WeiConstant.SETUP_DANMU);
        assertTrue(host.runs(DanmuService.class));
    }
}
