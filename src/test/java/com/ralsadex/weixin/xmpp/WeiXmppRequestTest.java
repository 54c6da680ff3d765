package com.ralsadex.weixin.xmpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.ralsadex.weixin.R;
import com.ralsadex.weixin.StartUpActivity;
import com.ralsadex.weixin.broadcast.AppStatusReportRecevier;

import com.ralsadex.weixin.commons.ExtensionMsg;

import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The TV's requests to the cloud: extension page, unbind tip, app install results, Youku history. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class WeiXmppRequestTest {
	@Rule
	public HubRule hub = new HubRule();

	/** Runs the main looper until the TV has sent a stanza holding the text. */
	private void awaitSent(final String text) throws Exception {
		HubRule.waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return hub.cloud.awaitStanza(text, 20) != null;
			}
		});
	}

	@Test
	public void extensionPageIsShownWhenAnotherProgramStartsTheApp() throws Exception {
		hub.cloud.handleLine("extension extendWord=Watch now extendImage=http://127.0.0.1/p.jpg vediotype=tencent vedio_id=v1");
		final StartUpActivity start = Robolectric.buildActivity(StartUpActivity.class,
				new Intent().putExtra("startAppMode", "others")).setup().get();
		hub.startService(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
		HubRule.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((TextView) start.findViewById(R.id.extendWord)).getText().toString().equals("Watch now");
			}
		});
		assertEquals(View.VISIBLE, start.findViewById(R.id.advert_startplay).getVisibility());
		assertEquals(View.INVISIBLE, start.findViewById(R.id.fail_layout).getVisibility());
	}

	@Test
	public void extensionRequestWithoutAPageReportsTheError() throws Exception {
		hub.startService();
		HubRule.Recorder ui = new HubRule.Recorder();
		new WeiXmppCommand(ui, 133).execute();
		assertEquals("1", ((ExtensionMsg) ui.await(133)).geterrorcode());
	}

	@Test
	public void aPhoneUserUnbindingGetsTheCloudsTipShown() throws Exception {
		hub.startService();
		hub.cloud.handleLine("unbindtip type=image text=See you img=http://127.0.0.1/bye.jpg");
		assertEquals("See you", ((TextView) buttonsShown(unbindAndAwaitTip()).findViewById(R.id.title)).getText().toString());
		hub.cloud.handleLine("unbindtip text=Bye Ann");
		assertEquals("Bye Ann", ((TextView) buttonsShown(unbindAndAwaitTip()).findViewById(R.id.textcontent)).getText().toString());
		// a tip with no text: the title alone
		hub.cloud.handleLine("unbindtip type=text");
		Dialog empty = unbindAndAwaitTip();
		assertEquals("", ((TextView) empty.findViewById(R.id.textcontent)).getText().toString());
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.title),
				((TextView) empty.findViewById(R.id.texttile)).getText().toString());
	}

	/** The dialog's buttons (the tip's OK and Cancel by default) lie inside the window it gets. */
	static Dialog buttonsShown(Dialog tip, int... ids) {
		View window = tip.getWindow().getDecorView();
		for (int id : ids.length > 0 ? ids : new int[] { R.id.loadOkId, R.id.loadCancelId }) {
			View button = tip.findViewById(id);
			int[] at = new int[2];
			button.getLocationInWindow(at);
			assertTrue(at[1] + button.getHeight() <= window.getHeight() && at[0] + button.getWidth() <= window.getWidth());
		}
		return tip;
	}

	private Dialog unbindAndAwaitTip() throws Exception {
		final Dialog before = ShadowDialog.getLatestDialog();
		hub.cloud.handleLine("bind openid=o1 nickname=Ann");
		hub.cloud.handleLine("unbind o1");
		HubRule.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing();
			}
		});
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void appInstallResultsAreReported() throws Exception {
		hub.startService();
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.android.packageinstaller.PackageInstall")
				.putExtra("packagename", "com.example.game").putExtra("error", "sucessful"));
		awaitSent("<type>tvappinstall</type><packagename>com.example.game</packagename><errcode>0</errcode>");
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.android.packageinstaller.PackageUnInstall")
				.putExtra("packagename", "com.example.game").putExtra("error", "no space"));
		awaitSent("<type>tvappuninstall</type><packagename>com.example.game</packagename><errcode>1</errcode>");
		// an update removes the old package first: that is no uninstall
		AppStatusReportRecevier receiver = new AppStatusReportRecevier();
		receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent(Intent.ACTION_PACKAGE_REMOVED,
				Uri.parse("package:com.example.updated")).putExtra(Intent.EXTRA_REPLACING, true));
		receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent(Intent.ACTION_PACKAGE_REMOVED,
				Uri.parse("package:com.example.gone")));
		awaitSent("<type>tvappuninstall</type><packagename>com.example.gone</packagename><errcode>0</errcode>");
		assertNull(hub.cloud.awaitStanza("<packagename>com.example.updated</packagename>", 500));
	}

	@Test
	public void youkuHistoryIsReported() throws Exception {
		hub.startService();
		Intent history = new Intent("com.youku.tv.ykew.ACTION_ADD_HISTORY").putExtra("data",
				"{\"videoId\":\"v9\",\"showId\":\"s9\",\"duration\":\"3600\",\"currentPostion\":\"120\"}");
		RuntimeEnvironment.getApplication().sendBroadcast(history);
		awaitSent("<videoId>v9</videoId><showid>s9</showid><duration>3600</duration><currentPostion>120</currentPostion>");
	}
}
