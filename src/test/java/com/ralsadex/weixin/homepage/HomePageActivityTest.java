package com.ralsadex.weixin.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.ralsadex.weixin.R;
import com.ralsadex.weixin.StartUpActivity;
import com.ralsadex.weixin.TvHost;
import com.ralsadex.weixin.commons.WeiXinMsg;
import com.ralsadex.weixin.db.WeiRecordDao;
import com.ralsadex.weixin.db.WeiUserDao;
import com.ralsadex.weixin.image.ImagePlayerActivity;
import com.ralsadex.weixin.share.ShareActivity;
import com.ralsadex.weixin.xmpp.HubRule;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.Callable;

/** The home page of bound users and the list of what one of them shared, driven with the remote. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class HomePageActivityTest {
    @Rule
    public HubRule hub = new HubRule();
    private final Context context = RuntimeEnvironment.getApplication();
    private final TvHost host = new TvHost();

    /** Not the first run: the start page leads to the home page; a phone binds Ann. */
    @Before
    public void homeWithAnn() throws Exception {
        context.getSharedPreferences("first_pref", Context.MODE_PRIVATE).edit().putBoolean("isFirstIn", false).commit();
        host.start(StartUpActivity.class, new Intent(context, StartUpActivity.class));
        assertNotNull(host.await(HomePageActivity.class));
        hub.cloud.handleLine("bind openid=o1 nickname=Ann");
        assertTrue(shows("Ann", true));
    }

    @After
    public void close() {
        host.close();
    }

    private boolean shows(final String text, final boolean shown) throws Exception {
        return host.pumpUntil(new Callable<Boolean>() {
            public Boolean call() {
                return host.texts().contains(text) == shown;
            }
        }, 8000);
    }

    private void keys(int... codes) {
        for (int code : codes) {
            host.key(code);
            host.pump(300);
        }
    }

    private WeiXinMsg share(String type, String url) {
        WeiXinMsg msg = new WeiXinMsg();
        msg.setOpenid("o1");
        msg.setMsgtype(type);
        msg.setUrl(url);
        new WeiRecordDao(context).save(msg);
        return msg;
    }

    @Test
    public void eachTileDrawsTheUsersNameAndHead() throws Exception {
        View head = host.front().findViewById(R.id.devicehead);
        TextView name = (TextView) ((View) head.getParent()).findViewById(R.id.devicenick);
        assertEquals("Ann", name.getText().toString());
        assertTrue(name.getWidth() > 0);
        assertEquals(context.getResources().getDimensionPixelSize(R.dimen.app_icon_w), head.getWidth());
    }

    @Test
    public void deletingTheChosenUserAfterConfirmingUnbindsAndRemovesHimOnly() throws Exception {
        hub.cloud.handleLine("bind openid=o2 nickname=Bob");
        assertTrue(shows("Bob", true));
        keys(KeyEvent.KEYCODE_MENU, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_RIGHT,
                KeyEvent.KEYCODE_DPAD_CENTER);
        assertNotNull(host.topDialog());
        keys(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(shows("Bob", false));
        assertEquals("o1", new WeiUserDao(context).find().get(0).getOpenid());
        assertNotNull(hub.cloud.awaitStanza("<openid>o2</openid></unbind>", 0));
        keys(KeyEvent.KEYCODE_MENU);
        assertFalse(PageView.isDelFlag);
    }

    @Test
    public void openingAUserListsHisSharesPhotosOpenVideosPlayAndDeletedOnesGo() throws Exception {
        WeiXinMsg video = share("video", "http://127.0.0.1:1/clip.mp4");
        WeiXinMsg photo = share("image", "http://127.0.0.1:1/a.png");
        keys(KeyEvent.KEYCODE_DPAD_CENTER);
        final ShareActivity list = host.await(ShareActivity.class);
        assertNotNull(list);
        assertTrue(host.texts().toString().contains("Ann"));

        keys(KeyEvent.KEYCODE_DPAD_CENTER);
        ImagePlayerActivity viewer = host.await(ImagePlayerActivity.class);
        assertNotNull(viewer);
        assertEquals(photo.getUrl(), viewer.getIntent().getStringArrayListExtra("playList").get(0));
        keys(KeyEvent.KEYCODE_BACK);
        assertNotNull(host.await(ShareActivity.class));

        keys(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(1, host.outside.size());
        Intent play = host.outside.get(0);
        assertEquals("application/vnd.tcl.playlist-video", play.getType());
        List<Uri> uris = play.getParcelableArrayListExtra("playlist");
        assertEquals(video.getUrl(), uris.get(0).toString());

        keys(KeyEvent.KEYCODE_MENU, KeyEvent.KEYCODE_DPAD_CENTER);
        assertNotNull(host.topDialog());
        keys(KeyEvent.KEYCODE_DPAD_CENTER);
        List<WeiXinMsg> left = new WeiRecordDao(context).find("o1");
        assertEquals(1, left.size());
        assertEquals(photo.getUrl(), left.get(0).getUrl());
    }
}
