/*
 * Stand-in for the IPTV head end's RTSP VOD server that RtspClient/IPTVPlayer talk to. It listens on
 * 127.0.0.1 (port chosen by the system), holds media (name, duration, MPEG-TS bytes) and answers OPTIONS,
 * DESCRIBE (an SDP built for the media), SETUP (MP2T over RTP/UDP or UDP), PLAY, PAUSE, GET_PARAMETER and
 * TEARDOWN from the sessions it keeps; a playing session's TS is sent as RTP packets to the client's port.
 */
package com.ralsadex.matrix.rtspserver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RtspServer {
	private static final int TS_PER_RTP = 7;

	private static class Media {
		int duration;
		byte[] ts;
	}

	private static class Session {
		Media media;
		String state = "READY";
		double scale = 1;
		double position;
		long since;
		InetSocketAddress client;
		int tsOffset;
		int rtpSeq;

		synchronized double position() {
			double p = position;
			if ("PLAYING".equals(state)) {
				p += (System.currentTimeMillis() - since) / 1000.0 * scale;
			}
			return Math.max(0, Math.min(media.duration, p));
		}
	}

	private final Map<String, Media> media = new ConcurrentHashMap<String, Media>();
	private final Map<String, Session> sessions = new ConcurrentHashMap<String, Session>();
	private final List<String> requests = new CopyOnWriteArrayList<String>();
	private final AtomicInteger nextSession = new AtomicInteger(10001);
	private ServerSocket server;
	private DatagramSocket udp;
	private volatile boolean running;

	public void addMedia(String name, int durationSec, byte[] ts) {
		Media m = new Media();
		m.duration = durationSec;
		m.ts = ts;
		media.put(name, m);
	}

	public int start() throws IOException {
		InetAddress lo = InetAddress.getByName("127.0.0.1");
		server = new ServerSocket(0, 10, lo);
		udp = new DatagramSocket(0, lo);
		running = true;
		startThread(new Runnable() {
			public void run() {
				while (running) {
					try {
						final Socket s = server.accept();
						startThread(new Runnable() {
							public void run() {
								serve(s);
							}
						});
					} catch (IOException e) {
						return;
					}
				}
			}
		});
		startThread(new Runnable() {
			public void run() {
				stream();
			}
		});
		return server.getLocalPort();
	}

	public void stop() {
		running = false;
		try {
			server.close();
		} catch (IOException e) {
		}
		udp.close();
	}

	/** Request lines received, as "METHOD session" (session "-" when none). */
	public List<String> getRequests() {
		return requests;
	}

	/** READY, PLAYING or PAUSED; null once torn down or unknown. */
	public String getState(String session) {
		Session s = sessions.get(session);
		return s == null ? null : s.state;
	}

	public double getScale(String session) {
		Session s = sessions.get(session);
		return s == null ? 0 : s.scale;
	}

	public List<String> getSessionIds() {
		return new ArrayList<String>(sessions.keySet());
	}

	private static void startThread(Runnable r) {
		Thread t = new Thread(r, "rtsp-server");
		t.setDaemon(true);
		t.start();
	}

	private void serve(Socket socket) {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
			OutputStream out = socket.getOutputStream();
			String line;
			while (running && (line = in.readLine()) != null) {
				if (line.isEmpty()) {
					continue;
				}
				Map<String, String> headers = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
				String h;
				while ((h = in.readLine()) != null && !h.isEmpty()) {
					int colon = h.indexOf(':');
					if (colon > 0) {
						headers.put(h.substring(0, colon).trim(), h.substring(colon + 1).trim());
					}
				}
				String[] first = line.split(" ");
				String session = headers.get("Session");
				requests.add(first[0] + " " + (session == null ? "-" : session));
				StringBuilder reply = new StringBuilder();
				String body = answer(first[0], first.length > 1 ? first[1] : "", headers, socket, reply);
				String cseq = headers.containsKey("CSeq") ? "CSeq: " + headers.get("CSeq") + "\r\n" : "";
				byte[] b = body.getBytes(StandardCharsets.ISO_8859_1);
				String head = reply.insert(reply.indexOf("\r\n") + 2, cseq).toString()
						+ (b.length > 0 ? "Content-Length: " + b.length + "\r\n" : "") + "\r\n";
				out.write(head.getBytes(StandardCharsets.ISO_8859_1));
				out.write(b);
				out.flush();
			}
		} catch (IOException e) {
			// connection closed by the client
		} finally {
			try {
				socket.close();
			} catch (IOException e) {
			}
		}
	}

	/** Fills reply with the status line and headers; returns the body. */
	private String answer(String method, String url, Map<String, String> headers, Socket socket, StringBuilder reply) {
		Media m = media.get(url.replaceFirst("^\\w+://[^/]*/?", "").replaceFirst("[?#].*$", ""));
		String sid = headers.get("Session");
		Session s = sid == null ? null : sessions.get(sid.split(";")[0].trim());
		if ("OPTIONS".equals(method)) {
			reply.append("RTSP/1.0 200 OK\r\nPublic: OPTIONS, DESCRIBE, SETUP, PLAY, PAUSE, GET_PARAMETER, TEARDOWN\r\n");
		} else if ("DESCRIBE".equals(method) || "SETUP".equals(method)) {
			if (m == null) {
				reply.append("RTSP/1.0 404 Not Found\r\n");
			} else if ("DESCRIBE".equals(method)) {
				reply.append("RTSP/1.0 200 OK\r\nContent-Type: application/sdp\r\nContent-Base: " + url + "\r\n");
				return "v=0\r\no=- " + Math.abs(url.hashCode()) + " 1 IN IP4 127.0.0.1\r\ns=" + url + "\r\n"
						+ "c=IN IP4 127.0.0.1\r\nt=0 0\r\na=control:*\r\na=range:npt=0-" + m.duration + "\r\n"
						+ "m=video 0 RTP/AVP 33\r\n";
			} else {
				setup(m, headers.get("Transport"), socket, reply);
			}
		} else if (!"PLAY".equals(method) && !"PAUSE".equals(method) && !"GET_PARAMETER".equals(method)
				&& !"TEARDOWN".equals(method)) {
			reply.append("RTSP/1.0 501 Not Implemented\r\n");
		} else if (s == null) {
			reply.append("RTSP/1.0 454 Session Not Found\r\n");
		} else {
			String id = sid.split(";")[0].trim();
			synchronized (s) {
				double pos = s.position();
				if ("PLAY".equals(method)) {
					String range = headers.get("Range");
					Matcher r = Pattern.compile("npt\\s*=\\s*([0-9.]+)").matcher(range == null ? "" : range);
					s.position = r.find() ? Math.min(s.media.duration, Double.parseDouble(r.group(1)))
							: range != null && range.contains("beginning") ? 0
							: range != null && range.contains("end") ? s.media.duration : pos;
					if (headers.containsKey("Scale")) {
						s.scale = Double.parseDouble(headers.get("Scale"));
					}
					s.state = "PLAYING";
					s.since = System.currentTimeMillis();
					reply.append("RTSP/1.0 200 OK\r\nRange: npt=" + (long) s.position + "-" + s.media.duration
							+ "\r\nScale: " + s.scale + "\r\n");
				} else if ("PAUSE".equals(method)) {
					s.position = pos;
					s.state = "PAUSED";
					reply.append("RTSP/1.0 200 OK\r\nRange: npt=" + (long) pos + "-\r\n");
				} else if ("GET_PARAMETER".equals(method)) {
					reply.append("RTSP/1.0 200 OK\r\n");
				} else {
					sessions.remove(id);
					reply.append("RTSP/1.0 200 OK\r\n");
				}
			}
			reply.append("Session: " + id + "\r\n");
		}
		return "";
	}

	private void setup(Media m, String transport, Socket socket, StringBuilder reply) {
		for (String option : transport == null ? new String[0] : transport.split(",")) {
			Matcher port = Pattern.compile("client_port=(\\d+)").matcher(option);
			if ((option.startsWith("MP2T/RTP/UDP") || option.startsWith("MP2T/UDP")) && port.find()) {
				Matcher dest = Pattern.compile("destination=([0-9.]+)").matcher(option);
				InetAddress host = dest.find() ? addr(dest.group(1)) : socket.getInetAddress();
				Session s = new Session();
				s.media = m;
				s.client = new InetSocketAddress(host, Integer.parseInt(port.group(1)));
				String id = String.valueOf(nextSession.getAndIncrement());
				sessions.put(id, s);
				reply.append("RTSP/1.0 200 OK\r\nSession: " + id + ";timeout=60\r\nTransport: " + option
						+ ";source=127.0.0.1;server_port=" + udp.getLocalPort() + "-" + (udp.getLocalPort() + 1) + "\r\n");
				return;
			}
		}
		reply.append("RTSP/1.0 461 Unsupported Transport\r\n");
	}

	private static InetAddress addr(String ip) {
		try {
			return InetAddress.getByName(ip);
		} catch (IOException e) {
			return null;
		}
	}

	/** Sends each playing session's TS, seven packets to an RTP packet, every 20 ms. */
	private void stream() {
		byte[] packet = new byte[12 + 188 * TS_PER_RTP];
		while (running) {
			for (Map.Entry<String, Session> e : sessions.entrySet()) {
				Session s = e.getValue();
				synchronized (s) {
					if (!"PLAYING".equals(s.state) || s.media.ts == null || s.media.ts.length < 188 || s.client == null) {
						continue;
					}
					int seq = s.rtpSeq++ & 0xFFFF;
					long stamp = System.currentTimeMillis() * 90;
					int ssrc = Integer.parseInt(e.getKey());
					byte[] h = { (byte) 0x80, 33, (byte) (seq >> 8), (byte) seq, (byte) (stamp >> 24), (byte) (stamp >> 16),
							(byte) (stamp >> 8), (byte) stamp, (byte) (ssrc >> 24), (byte) (ssrc >> 16), (byte) (ssrc >> 8), (byte) ssrc };
					System.arraycopy(h, 0, packet, 0, 12);
					int n = s.media.ts.length / 188;
					for (int i = 0; i < TS_PER_RTP; i++) {
						System.arraycopy(s.media.ts, ((s.tsOffset + i) % n) * 188, packet, 12 + i * 188, 188);
					}
					s.tsOffset = (s.tsOffset + TS_PER_RTP) % n;
					try {
						udp.send(new DatagramPacket(packet, packet.length, s.client));
					} catch (IOException ex) {
						// client port not there (yet)
					}
				}
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException ex) {
				return;
			}
		}
	}
}
