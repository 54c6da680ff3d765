package com.ralsadex.weixin.xmpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.SystemProperties;
import android.util.Base64;
import android.view.View;

import com.iflytek.showcome.ShowComeService;
import com.mediatek.tvcommon.TVChannel;
import com.mediatek.tvcommon.TVCommonManager;
import com.ralsadex.snapshot.CaptureScreen;
import com.ralsadex.weixin.R;
import com.ralsadex.weixin.control.TuneChannel;
import com.ralsadex.weixin.setup.SetupActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** A phone user remote-controls the TV: keys, channel change, what is on, screenshot. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WeiRemoteControlTest {
	@Rule
	public HubRule hub = new HubRule();
	private final Application app = RuntimeEnvironment.getApplication();
	private final TVCommonManager tv = TVCommonManager.getInstance(app);

	@Before
	public void tvOnCctv5() {
		TuneChannel.mTuneChannel = null;
		tv.clearAllChannels();
		TVChannel cctv5 = new TVChannel(5, "CCTV-5", 714000, false);
		tv.addChannel(cctv5);
		tv.changeInputSource("main", "dtv");
		tv.select(cctv5);
	}

	@After
	public void noScreen() {
		CaptureScreen.setScreen(null);
		SystemProperties.set("sys.scan.state", "");
		// a screenshot is kept for two seconds: let it expire before the next test
		org.robolectric.shadows.ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
	}

	@Test
	public void keyFromThePhoneMovesTheFocusAndAnUnknownKeyDoesNothing() throws Exception {
		Activity front = Robolectric.buildActivity(SetupActivity.class).setup().get();
		hub.startService();
		hub.cloud.handleLine("key jump");
		hub.cloud.handleLine("key down");
		HubRule.waitFor(() -> front.findViewById(R.id.bt_danmu).isFocused());
		hub.cloud.handleLine("key down");
		HubRule.waitFor(() -> front.findViewById(R.id.button2).isFocused());
		hub.cloud.handleLine("key up");
		HubRule.waitFor(() -> front.findViewById(R.id.bt_danmu).isFocused());
	}

	/** The voice assistant is installed and answers its binder, as on the TV. */
	private void assistantRuns() {
		com.ralsadex.weixin.TvHost.signApp(app);
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ShowComeService.class),
				Robolectric.buildService(ShowComeService.class).create().get().onBind(null));
	}

	private void awaitToast(final int text) throws Exception {
		HubRule.waitFor(() -> app.getString(text).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void channelNameReachesTheVoiceAssistant() throws Exception {
		assistantRuns();
		tv.addChannel(new TVChannel(1, "CCTV-1", 698000, false));
		hub.startService();
		hub.cloud.handleLine("channel CCTV 1");
		HubRule.waitFor(() -> assistantCalls().size() > 0);
		Intent start = assistantCalls().get(0);
		assertEquals(ShowComeService.class.getName(), start.getComponent().getClassName());
		Robolectric.buildService(ShowComeService.class, start).create().startCommand(0, 1);
		List<String> asked = ShowComeService.channelChanges();
		assertEquals("CCTV1", asked.get(asked.size() - 1));
		assertEquals("CCTV-1", tv.getCurrentChannel().getChannelName());
	}

	@Test
	public void channelIsRefusedOffDtv() throws Exception {
		assistantRuns();
		tv.changeInputSource("main", "hdmi1");
		hub.startService();
		hub.cloud.handleLine("channel CCTV-1");
		awaitToast(R.string.not_dtv_source_text);
		assertEquals(0, assistantCalls().size());
	}

	@Test
	public void channelIsRefusedWithoutTheAssistant() throws Exception {
		shadowOf(app.getPackageManager()).removeService(new ComponentName(app, ShowComeService.class));
		hub.startService();
		hub.cloud.handleLine("channel CCTV-1");
		awaitToast(R.string.unsupport);
		assertEquals(0, assistantCalls().size());
	}

	/** The TV's answer to the cloud (the app runs on this thread meanwhile). */
	private String awaitAnswer(String text) throws Exception {
		final String[] answer = new String[1];
		HubRule.waitFor(() -> (answer[0] = hub.cloud.awaitStanza(text, 1)) != null);
		return answer[0];
	}

	/** The start intents the app sent to the voice assistant (its binding aside). */
	private List<Intent> assistantCalls() {
		List<Intent> calls = new ArrayList<Intent>();
		for (Intent i : shadowOf(app).getAllStartedServices()) {
			if (!"com.iflytek.showcome.TV_SERVICE".equals(i.getAction())
					&& ShowComeService.class.getName().equals(i.getComponent() == null ? null : i.getComponent().getClassName())) {
				calls.add(i);
			}
		}
		return calls;
	}

	@Test
	public void whatIsOnAnswersTheChannelAndInput() throws Exception {
		hub.startService();
		hub.cloud.handleLine("status openid=o1");
		String answer = awaitAnswer("<msgtype>tvstatus</msgtype>");
		assertTrue(answer, answer.contains("<channelcode>CCTV-5</channelcode>"));
		assertTrue(answer.contains("<input>EN_TCL_DTV</input>"));
		assertTrue(answer.contains("<openid>o1</openid>"));
		// while the TV scans for channels it cannot tell
		SystemProperties.set("sys.scan.state", "on");
		hub.cloud.handleLine("status openid=o2");
		assertTrue(awaitAnswer("<openid>o2</openid>").contains("<channelcode>unknow</channelcode>"));
	}

	/** Asks what is on and runs the logo recogniser the app starts for it; returns the TV's answer. */
	private String whatIsOnRecognised(String openid) throws Exception {
		hub.cloud.handleLine("status openid=" + openid);
		final Intent[] ask = new Intent[1];
		HubRule.waitFor(() -> {
			for (Intent i : shadowOf(app).getAllStartedServices()) {
				if ("com.iflytek.tlrclient.MAINSERVICE".equals(i.getAction()) && openid.equals(i.getStringExtra("userdata"))) ask[0] = i;
			}
			return ask[0] != null;
		});
		Robolectric.buildService(com.iflytek.tlrclient.TlrService.class, ask[0]).create().startCommand(0, 1);
		return awaitAnswer("<openid>" + openid + "</openid>");
	}

	@Test
	public void whatIsOnAnAnalogueInputIsTheRecognisedChannelElseAPicture() throws Exception {
		tv.changeInputSource("main", "atv");
		tv.clearAllChannels();
		hub.startService();
		String answer = whatIsOnRecognised("o3");
		assertTrue(answer, Pattern.compile("<image>[^<]+</image>").matcher(answer).find());
		TVChannel cctv2 = new TVChannel(2, "CCTV-2", 200000, true);
		tv.addChannel(cctv2);
		tv.select(cctv2);
		answer = whatIsOnRecognised("o4");
		assertTrue(answer, answer.contains("<channelcode>CCTV-2</channelcode>") && answer.contains("<input>EN_TCL_ATV</input>"));
	}

	@Test
	public void screenshotAnswersAPictureOfTheScreenWithinTheSetSize() throws Exception {
		Activity front = Robolectric.buildActivity(Activity.class).setup().get();
		View screen = new View(front);
		screen.setBackgroundColor(Color.rgb(0, 0, 200));
		front.setContentView(screen);
		CaptureScreen.setScreen(front.getWindow().getDecorView());
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = front.getComponentName();
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Arrays.asList(task));
		tv.changeInputSource("main", "storage");
		hub.startService();
		hub.cloud.handleLine("capture openid=o1");
		String answer = awaitAnswer("<msgtype>tvstatus</msgtype>");
		Matcher image = Pattern.compile("<image>([^<]+)</image>").matcher(answer);
		assertTrue(answer, image.find());
		byte[] data = Base64.decode(image.group(1), Base64.DEFAULT);
		assertTrue(data.length <= 100 * 1024);
		Bitmap picture = BitmapFactory.decodeByteArray(data, 0, data.length);
		assertTrue(picture.getWidth() <= 960 && picture.getHeight() <= 640);
		int pixel = picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2);
		assertTrue(Color.blue(pixel) > 150 && Color.red(pixel) < 50);
		assertTrue(answer.contains("<app>" + app.getPackageManager().getApplicationLabel(app.getApplicationInfo()) + "</app>"));
		assertFalse(answer.contains("<channelcode>CCTV-5</channelcode>"));
	}
}
