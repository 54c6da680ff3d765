package com.ralsadex.weixin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsadex.weixin.guide.HelpActivity;
import com.ralsadex.weixin.homepage.HomePageActivity;
import com.ralsadex.weixin.xmpp.HubRule;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

/** The start page: guide on the first run, home page later, the extension page for other programs. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class StartUpActivityTest {
    @Rule
    public HubRule hub = new HubRule();
    private TvHost host;

    @After
    public void close() {
        host.close();
    }

    private StartUpActivity launch(String mode) {
        host = new TvHost();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StartUpActivity.class);
        if (mode != null) {
            intent.putExtra("startAppMode", mode);
        }
        return (StartUpActivity) host.start(StartUpActivity.class, intent);
    }

    @Test
    public void firstRunShowsTheGuideLaterRunsTheHomePageAndBackLeaves() throws Exception {
        launch(null);
        HelpActivity guide = host.await(HelpActivity.class);
        assertNotNull(guide);
        host.close();

        launch(null);
        assertNotNull(host.await(HomePageActivity.class));
        host.key(KeyEvent.KEYCODE_BACK);
        host.pump(100);
        assertNull(host.front());
    }

    @Test
    public void testScreenBindsTheHubAndLogsItsConnectionState() throws Exception {
        launch(null);
        host.await(HelpActivity.class);
        Activity test = host.start(TestActivity.class, new Intent(RuntimeEnvironment.getApplication(), TestActivity.class));
        assertTrue(host.pumpUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowLog.getLogsForTag("test").toString().contains("当前长连接状态true");
            }
        }, 8000));
        // closed, it lets the service go
        host.key(KeyEvent.KEYCODE_BACK);
        host.pump(100);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections()
                .contains(ReflectionHelpers.getField(test, "conn")));
    }

    @Test
    public void extensionPageShowsTheCloudsPromotionAndPlaysIt() throws Exception {
        hub.cloud.handleLine("extension extendWord=Watch tonight extendImage=http://127.0.0.1:1/p.png "
                + "vediotype=youku showid=s1 cats=tv vid=v9 title=Film img=i point=0");
        final StartUpActivity start = launch("others");
        final TextView word = (TextView) start.findViewById(R.id.extendWord);
        assertTrue(host.pumpUntil(new Callable<Boolean>() {
            public Boolean call() {
                return word.getText().toString().equals("Watch tonight");
            }
        }, 8000));
        assertEquals(View.INVISIBLE, start.findViewById(R.id.fail_layout).getVisibility());
        View play = start.findViewById(R.id.advert_startplay);
        assertEquals(View.VISIBLE, play.getVisibility());

        play.performClick();
        host.pump(100);
        assertEquals(1, host.outside.size());
        assertTrue(host.outside.get(0).getDataString().startsWith("ykew://play?showid=s1&cats=tv&vid=v9"));
        assertTrue(start.isFinishing());
    }

    @Test
    public void extensionPageShowsTheErrorLayoutWhenTheCloudHasNone() throws Exception {
        final StartUpActivity start = launch("others");
        assertTrue(host.pumpUntil(new Callable<Boolean>() {
            public Boolean call() {
                return start.findViewById(R.id.fail_layout).getVisibility() == View.VISIBLE;
            }
        }, 8000));
        assertEquals(View.INVISIBLE, start.findViewById(R.id.advert_startplay).getVisibility());
        // the logo, decoded from its image file as a bitmap of the logo view's size
        ImageView logo = (ImageView) start.findViewById(R.id.logo_imageview);
        assertEquals(120, ((BitmapDrawable) logo.getDrawable()).getBitmap().getWidth());
    }
}
