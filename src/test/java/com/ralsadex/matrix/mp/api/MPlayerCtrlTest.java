package com.ralsadex.matrix.mp.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralsadex.matrix.iptvporting.api.IPTVPortingInterface;
import com.ralsadex.matrix.mp.config.MPlayerConfig;
import com.ralsadex.matrix.mp.imp.TsDecoder;
import com.ralsadex.matrix.rtspserver.RtspServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.net.InetAddress;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MPlayerCtrlTest {

	private final List<Integer> events = new CopyOnWriteArrayList<Integer>();
	private final MPlayerListener listener = new MPlayerListener() {
		@Override
		public void onPlayerEvent(MPlayerEvent e) {
			events.add(e.getEvent() * 100000 + e.getCode());
		}
	};
	private final String host = InetAddress.getLoopbackAddress().getHostAddress();
	private RtspServer server;
	private int port;
	private MPlayerCtrl ctrl;

	@Before
	public void setUp() throws Exception {
		server = new RtspServer();
		server.addMedia("vod/film.ts", 3600, tsWithPatAndPmt());
		port = server.start();
		MPlayerConfig.getInstance().setIPTVPorting(new IPTVPortingInterface() {
			@Override
			public String getString(String key) {
				return "IPAdd".equals(key) ? host : null;
			}
		});
		ctrl = MPlayerCtrl.getInstance();
		ctrl.addListener(listener);
	}

	@After
	public void tearDown() {
		ctrl.removeListener(listener);
		server.stop();
	}

	@Test
	public void rtspVodIsSetUpPausedSpedUpAndTornDown() throws Exception {

		ctrl.setResource("rtsp://" + host + ":" + port + "/vod/film.ts");
		ctrl.play();
		awaitEvent(0, 2);
		String session = server.getSessionIds().get(0);
		assertEquals("PLAYING", server.getState(session));
		assertEquals(3600, ctrl.getDuration());
		assertEquals(2, ctrl.getPlayMode());
		// the RTP stream reaches the decoder: PAT/PMT give its video and audio PIDs, then it decodes their packets
		await(() -> TsDecoder.getDecodedPackets() > 0);
		assertEquals("[257, 27, 258, 15]", Arrays.toString(Arrays.copyOfRange(TsDecoder.getTsInfo(), 1, 5)));
		assertEquals(TsDecoder.PLAYING, TsDecoder.getState());

		ctrl.pause();
		awaitEvent(20, 1);
		assertEquals("PAUSED", server.getState(session));
		assertEquals(2, ctrl.getState());
		assertEquals(TsDecoder.PAUSED, TsDecoder.getState());

		ctrl.setRate(2);
		awaitEvent(30, 0);
		assertEquals("PLAYING", server.getState(session));
		assertEquals(2.0, server.getScale(session), 0);
		assertEquals(2.0, ctrl.getRate(), 0);
		assertEquals(3, ctrl.getState());
		assertEquals(TsDecoder.PLAYING, TsDecoder.getState());

		ctrl.release();
		awaitEvent(1, 0);
		await(() -> server.getSessionIds().isEmpty());
		assertEquals("[DESCRIBE -, SETUP -, PLAY " + session + ", PAUSE " + session + ", PLAY " + session
				+ ", TEARDOWN " + session + "]", server.getRequests().toString());
		assertEquals(TsDecoder.CLOSED, TsDecoder.getState());
	}

	@Test
	public void unknownRtspMediaIsReportedAsNotFound() throws Exception {
		ctrl.setResource("rtsp://" + host + ":" + port + "/vod/missing.ts");
		ctrl.play();
		awaitEvent(9, 10);
		assertEquals(0, ctrl.getState());
		assertTrue(server.getSessionIds().isEmpty());
	}

	@Test
	public void httpMediaPlaysThroughAndroidPlayer() throws Exception {
		String url = "http://" + host + ":8080/films/my film.mp4";
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://" + host + ":8080/films/my%20film.mp4"),
				new ShadowMediaPlayer.MediaInfo(120000, 0));

		ctrl.setResource(url);
		ctrl.play();
		awaitEvent(70, 0);
		await(() -> ctrl.getDuration() == 120);
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		assertEquals(5, ctrl.getTime());

		ctrl.pause();
		Thread.sleep(200);
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		assertEquals(5, ctrl.getTime());

		ctrl.stop();
		awaitEvent(3, 0);
	}

	private void awaitEvent(int event, int code) throws InterruptedException {
		await(() -> events.contains(event * 100000 + code));
	}

	private interface Condition {
		boolean holds();
	}

	private void await(Condition c) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!c.holds()) {
			assertTrue("timed out; events " + events + ", decoder " + TsDecoder.getState(),
					System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	/** PAT (program 1, PMT on PID 0x100), PMT (H.264 video 0x101, MPEG audio 0x102), then video packets. */
	private static byte[] tsWithPatAndPmt() {
		byte[] ts = new byte[188 * 7];
		java.util.Arrays.fill(ts, (byte) 0xFF);
		int[] pat = { 0x00, 0xB0, 13, 0, 1, 0xC1, 0, 0, 0, 1, 0xE1, 0x00, 0, 0, 0, 0 };
		int[] pmt = { 0x02, 0xB0, 23, 0, 1, 0xC1, 0, 0, 0xE1, 0x01, 0xF0, 0x00,
				0x1B, 0xE1, 0x01, 0xF0, 0x00, 0x0F, 0xE1, 0x02, 0xF0, 0x00, 0, 0, 0, 0 };
		int[][] sections = { pat, pmt };
		int[] pids = { 0, 0x100, 0x101, 0x101, 0x101, 0x101, 0x101 };
		for (int i = 0; i < 7; i++) {
			int o = i * 188;
			ts[o] = 0x47;
			ts[o + 1] = (byte) ((i < 2 ? 0x40 : 0) | (pids[i] >> 8));
			ts[o + 2] = (byte) pids[i];
			ts[o + 3] = 0x10;
			if (i < 2) {
				ts[o + 4] = 0;
				for (int j = 0; j < sections[i].length; j++) {
					ts[o + 5 + j] = (byte) sections[i][j];
				}
			}
		}
		return ts;
	}
}
