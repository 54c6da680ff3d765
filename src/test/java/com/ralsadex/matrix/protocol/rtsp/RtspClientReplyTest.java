package com.ralsadex.matrix.protocol.rtsp;

import static org.junit.Assert.assertEquals;

import com.ralsadex.matrix.protocol.rtsp.message.RtspRequestMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/** Each malformed reply is sent once, then the server closes the connection. */
@RunWith(RobolectricTestRunner.class)
public class RtspClientReplyTest {
	private static final String SDP = "v=0\r\na=range:npt=0-60\r\n";

	@Test
	public void badStatusLineIsAnError() throws Exception {
		RtspClient client = describe("RTSP/1.0 OK\r\nCSeq: 1\r\n\r\n");
		assertEquals(RtspClient.ERROR_CODE_RECEIVE_ERR, lastResult);
		assertEquals(0, client.getStatusCode());
	}

	@Test
	public void replyWithAnotherCSeqIsSkipped() throws Exception {
		describe("RTSP/1.0 200 OK\r\nCSeq: 7\r\n\r\n");
		assertEquals(RtspClient.ERROR_CODE_RECEIVE_ERR, lastResult);

		RtspClient client = describe("RTSP/1.0 200 OK\r\nCSeq: 7\r\n\r\nRTSP/1.0 200 OK\r\nCSeq: 1\r\n"
				+ "Content-Type: application/sdp\r\nContent-Length: " + SDP.length() + "\r\n\r\n" + SDP);
		assertEquals(0, lastResult);
		assertEquals(200, client.getStatusCode());
		assertEquals(SDP, client.getContent());
	}

	private int lastResult;

	private RtspClient describe(String reply) throws Exception {
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			Thread t = new Thread(() -> {
				try (Socket s = server.accept()) {
					InputStream in = s.getInputStream();
					StringBuilder request = new StringBuilder();
					while (!request.toString().endsWith("\r\n\r\n")) {
						request.append((char) in.read());
					}
					s.getOutputStream().write(reply.getBytes(StandardCharsets.ISO_8859_1));
				} catch (Exception e) {
					// closed
				}
			});
			t.start();
			RtspClient client = new RtspClient();
			assertEquals(0, client.open("rtsp://" + InetAddress.getLoopbackAddress().getHostAddress() + ":"
					+ server.getLocalPort() + "/vod/film.ts", 3000));
			RtspRequestMessage msg = new RtspRequestMessage();
			msg.setCSeq(1);
			lastResult = client.describe(msg);
			t.join();
			client.close();
			return client;
		}
	}
}
