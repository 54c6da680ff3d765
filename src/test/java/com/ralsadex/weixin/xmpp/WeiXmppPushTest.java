package com.ralsadex.weixin.xmpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemProperties;
import android.view.View;
import android.widget.TextView;

import com.ralsadex.common.mediaplayer.aidl.MediaBean;
import com.ralsadex.weixin.R;
import com.ralsadex.weixin.TvHost;
import com.ralsadex.weixin.app.AppService;
import com.ralsadex.weixin.broadcast.GetWeiXinNoticeReceiver;
import com.ralsadex.weixin.cloud.HttpStandIn;
import com.ralsadex.weixin.commons.WeiConstant;
import com.ralsadex.weixin.commons.WeiXinMsg;
import com.ralsadex.weixin.danmu.DanmuService;
import com.ralsadex.weixin.db.LocalAppDao;
import com.ralsadex.weixin.db.WeiRecordDao;
import com.ralsadex.weixin.db.WeiUserDao;
import com.ralsadex.weixin.image.ImagePlayerActivity;
import com.ralsadex.weixin.ui.utils.MyDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** What a bound phone user pushes reaches the code that handles it. */
@RunWith(RobolectricTestRunner.class)
public class WeiXmppPushTest {
	@Rule
	public HubRule hub = new HubRule();
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private final Application app = RuntimeEnvironment.getApplication();
	private final WeiUserDao users = new WeiUserDao(app);
	private final WeiRecordDao records = new WeiRecordDao(app);

	@Before
	public void bindAUser() throws Exception {
		WeiConstant.SET_SHARE_STYLE = true;
		WeiConstant.SETUP_DANMU = true;
		HubRule.Recorder ui = new HubRule.Recorder();
		GetWeiXinNoticeReceiver.setHandler(ui);
		hub.startService();
		hub.cloud.handleLine("bind openid=o1 nickname=Ann");
		ui.await(109);
	}

	private void awaitRecords(final int count) throws Exception {
		HubRule.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return records.find("o1").size() == count;
			}
		});
	}

	@Test
	public void photoIsSavedCountedAndShownAtOnce() throws Exception {
		hub.cloud.handleLine("image http://127.0.0.1/p.jpg");
		awaitRecords(1);
		assertEquals("image", records.find("o1").get(0).getMsgtype());
		assertEquals("1", users.find("o1").get(0).getNewsnum());
		Intent shown = shadowOf(app).getNextStartedActivity();
		assertEquals(ImagePlayerActivity.class.getName(), shown.getComponent().getClassName());
		assertEquals("REALTIME_SHARE_PLAY", shown.getStringExtra("playstyle"));
		assertEquals("http://127.0.0.1/p.jpg", shown.getStringArrayListExtra("playList").get(0));
	}

	@Test
	@Config(qualifiers = "w960dp-h540dp-land-mdpi")
	public void videoIsOnlyStoredWhenSharesAreNotShownThenOfferedAndPlayed() throws Exception {
		WeiConstant.SET_SHARE_STYLE = false;
		hub.cloud.handleLine("video url=http://127.0.0.1/v1.mp4 thumburl=http://127.0.0.1/t.jpg filetime=61000");
		awaitRecords(1);
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals("61000", records.find("o1").get(0).getFileTime());

		WeiConstant.SET_SHARE_STYLE = true;
		hub.cloud.handleLine("video http://127.0.0.1/v2.mp4");
		awaitRecords(2);
		assertEquals("2", users.find("o1").get(0).getNewsnum());
		Dialog offer = WeiXmppRequestTest.buttonsShown(ShadowDialog.getLatestDialog());
		assertTrue(offer instanceof MyDialog && offer.isShowing());
		offer.findViewById(R.id.loadOkId).performClick();
		Intent play = shadowOf(app).getNextStartedActivity();
		assertEquals("http://127.0.0.1/v2.mp4", play.getDataString());
	}

	@Test
	@Config(qualifiers = "w960dp-h540dp-land-mdpi")
	public void textIsShownInADialogAndNotStored() throws Exception {
		hub.cloud.handleLine("text Hello TV");
		HubRule.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() != null;
			}
		});
		TextView text = (TextView) WeiXmppRequestTest.buttonsShown(ShadowDialog.getLatestDialog(), R.id.loadOkId)
				.findViewById(R.id.textcontent);
		assertEquals("Hello TV", text.getText().toString());
		assertEquals(0, records.find("o1").size());
	}

	@Test
	public void musicIsDownloadedOfferedAndPlayed() throws Exception {
		File media = folder.newFolder();
		new File(media, "song.mp3").createNewFile();
		HttpStandIn http = new HttpStandIn(media, System.out);
		http.start(0);
		ShadowStatFs.registerStats(WeiConstant.DOWN_LOAD_FLASH_PATH, 100000, 100000, 100000);
		ShadowStatFs.registerStats(WeiConstant.DOWN_LOAD_SDCARD_PATH, 100000, 100000, 100000);
		try {
			hub.cloud.handleLine("music url=" + http.url("song.mp3") + " content=Song");
			HubRule.waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return ShadowDialog.getLatestDialog() != null;
				}
			});
			ShadowDialog.getLatestDialog().findViewById(R.id.loadOkId).performClick();
			Intent play = shadowOf(app).getNextStartedActivity();
			assertEquals("application/vnd.tcl.playlist-audio", play.getType());
			ArrayList<MediaBean> list = play.getParcelableArrayListExtra("playlist");
			assertEquals("Song", list.get(0).mName);
		} finally {
			http.stop();
		}
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void barrageShowsOverThePictureScrollsAndIsAnswered() throws Exception {
		// the overlay is not running yet: the hub starts it, the comment is answered, then shown in the bar
		TvHost host = new TvHost();
		hub.cloud.handleLine("barrage content=First channelcode=cctv1");
		assertNotNull(hub.cloud.awaitStanza("<channelcode>cctv1</channelcode>", 5000));
		final View[] bar = new View[1];
		assertTrue(host.pumpUntil(new Callable<Boolean>() {
			public Boolean call() {
				for (View v : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService("window"))).getViews()) {
					bar[0] = v.findViewById(R.id.lin_topbg) != null ? v : bar[0];
				}
				return bar[0] != null && bar[0].findViewById(R.id.lin_topbg).isShown();
			}
		}, 8000));
		host.pump(1000);
		int left = textLeft(bar[0]);
		host.pump(600);
		assertTrue(left > 0 && textLeft(bar[0]) < left);
		// once it has crossed the screen, a later comment shows too
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(13));
		hub.cloud.handleLine("barrage content=Second channelcode=cctv1");
		host.pump(5000);
		assertTrue(textLeft(bar[0]) > 0);
		// the overlay runs, as the system reports: the hub hands it later comments without starting it again
		assertTrue(DanmuService.isServiceRunning(app));
		host.close();
	}

	/** The leftmost column where the comments view draws text (-1: none). */
	private static int textLeft(View bar) {
		View comments = bar.findViewById(R.id.sv_danmaku);
		Bitmap bmp = Bitmap.createBitmap(comments.getWidth(), comments.getHeight(), Bitmap.Config.ARGB_8888);
		comments.draw(new Canvas(bmp));
		for (int x = 0; x < bmp.getWidth(); x++) {
			for (int y = 0; y < bmp.getHeight(); y++) {
				if (bmp.getPixel(x, y) >>> 24 > 0x80) {
					return x;
				}
			}
		}
		return -1;
	}

	@Test
	public void appPushReachesTheAppReceiverAndIsAcknowledged() throws Exception {
		hub.cloud.handleLine("app install com.example.game Game");
		HubRule.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				for (Intent i : shadowOf(app).getBroadcastIntents()) {
					if ("android.intent.action.APPSTORE_INSTALL_APK".equals(i.getAction())) {
						return i.getStringArrayListExtra("apkpkgnameList").contains("com.example.game");
					}
				}
				return false;
			}
		});
		assertNotNull(hub.cloud.awaitStanza("<type>tvappinstall</type><openid>o1</openid>", 5000));
		assertEquals("Game", new LocalAppDao(app).findAppname("com.example.game"));
	}

	@Test
	public void appUninstallGoesToTheTvsUninstallerWhoseResultIsReported() throws Exception {
		TvHost host = new TvHost();
		PackageInfo game = new PackageInfo();
		game.packageName = "com.example.game";
		shadowOf(app.getPackageManager()).installPackage(game);
		hub.cloud.handleLine("app uninstall com.example.game");
		assertTrue(host.pumpUntil(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return hub.cloud.awaitStanza("<type>tvappuninstall</type><packagename>com.example.game</packagename>"
						+ "<errcode>0</errcode>", 0) != null;
			}
		}, 8000));
		host.close();
	}

	@Test
	public void installPushWithAPackageAddressStartsItsDownload() throws Exception {
		hub.cloud.handleLine("app type=install packagename=com.example.game apkurl=http://127.0.0.1/game.apk");
		final Intent[] download = new Intent[1];
		HubRule.waitFor(() -> {
			for (Intent i : shadowOf(app).getAllStartedServices()) {
				if (AppService.class.getName().equals(i.getComponent().getClassName())) download[0] = i;
			}
			return download[0] != null;
		});
		WeiXinMsg msg = (WeiXinMsg) download[0].getSerializableExtra("app");
		assertEquals("http://127.0.0.1/game.apk", msg.getUrl());
		assertEquals("com.example.game", msg.getpackagename());
	}

	@Test
	public void operatorMessageIsReportedByHttpAndKeptFromUsersOutOfScope() throws Exception {
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		final PrintStream logStream = new PrintStream(log, true);
		HttpStandIn http = new HttpStandIn(folder.getRoot(), logStream);
		http.start(0);
		SystemProperties.set("persist.sys.wechat.responseurl", http.url("cmd/response?"));
		try {
			hub.cloud.handleLine("sysmsg tiptype=text tiptitle=Notice tipcnt=Hello scope=unbind");
			long end = System.currentTimeMillis() + 10000;
			while (!log.toString().contains("type=receive") && System.currentTimeMillis() < end) {
				HubRule.waitFor(new Callable<Boolean>() {
					public Boolean call() {
						return true;
					}
				});
				Thread.sleep(50);
			}
			String request = log.toString();
			assertTrue(request, request.contains("/cmd/response?&mid=" + WeiXmppManager.getInstance().getMemberid()));
			assertTrue(request, request.contains("type=receive") && request.contains("-> 200 (receipt)"));
			assertNull(ShadowDialog.getLatestDialog());
		} finally {
			http.stop();
		}
	}
}
