/*
 * Stand-in for the WeChat cloud's XMPP server (the TV's hub talks to it through persist.sys.wechat.xmppserver).
 * It accepts Smack's plain connection and non-SASL login, registers each TV (memberid, token, bind address),
 * keeps the phone users bound to each TV, turns text lines into the pushes a phone user makes, answers the
 * TV's requests (unbind, extension page, unbind tip) from its own state and prints every stanza the TV sends.
 *
 * Lines (handleLine, or standard input of main): a command, then either key=value pairs (a value runs to the
 * next " key=") or one plain value:
 *   bind [openid=] [nickname=] [headimgurl=]      remotebind (same)        unbind [openid=]
 *   image URL | video URL [thumburl=] [filetime=] | music URL [content=TITLE] | text TEXT
 *   barrage TEXT [channelcode=]                    (each of these also takes openid=, default: last bound user)
 *   key NAME | channel NAME|NUMBER | status | capture   (remote control: a key, a channel change, what is on the TV
 *                                                   without / with a picture of the screen; openid= as above)
 *   app install|open|uninstall PACKAGE [APPNAME]   (or type= packagename= appname= apkurl= imgurl= version= size=)
 *   sysmsg TEXT (titled "Notice") | sysmsg tiptype=text|image tiptitle= tipcnt= [tiptime=] [scope=] [yeslabel=] [nolabel=] [cmdtype=] [cmdcnt=]
 *   extension extendWord= extendImage= [vediotype= vedio_id= vedio_name= cover_id= showid= cats= vid= title= point= img=]
 *   unbindtip [type=text|image] [text=] [img=]
 */
package com.ralsadex.weixin.cloud;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.io.Reader;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class WeChatCloudServer {
	private static final String NS = "tcl:hc:wechat";
	private static final String DOMAIN = "wechat";

	private final ServerSocket server;
	private final PrintStream log;
	private final List<Session> sessions = new CopyOnWriteArrayList<Session>();
	private final List<String> received = new ArrayList<String>();
	private final Map<String, Tv> tvs = new LinkedHashMap<String, Tv>();
	private final Map<String, String> extension = new LinkedHashMap<String, String>();
	private final Map<String, String> unbindTip = new LinkedHashMap<String, String>();
	private int counter;

	/** A TV account: its memberid, token and the phone users bound to it (openid -> nickname, head image). */
	private static class Tv {
		String memberid;
		String token = UUID.randomUUID().toString().replace("-", "");
		Map<String, String[]> users = new LinkedHashMap<String, String[]>();
	}

	/** One TV connection. */
	private class Session extends Thread {
		final Socket socket;
		Writer out;
		String user;

		Session(Socket socket) {
			this.socket = socket;
		}

		@Override
		public void run() {
			try {
				out = new OutputStreamWriter(socket.getOutputStream(), "UTF-8");
				readStanzas(new InputStreamReader(socket.getInputStream(), "UTF-8"));
			} catch (IOException e) {
				// connection closed
			} finally {
				sessions.remove(this);
				try {
					socket.close();
				} catch (IOException e) {
				}
			}
		}

		synchronized void send(String xml) throws IOException {
			out.write(xml);
			out.flush();
		}

		/** Splits the stream into top-level stanzas. */
		private void readStanzas(Reader in) throws IOException {
			StringBuilder stanza = new StringBuilder();
			int depth = 0;
			int c;
			while ((c = in.read()) >= 0) {
				if (c != '<') {
					if (depth > 0) {
						stanza.append((char) c);
					}
					continue;
				}
				StringBuilder tag = new StringBuilder("<");
				while ((c = in.read()) >= 0 && c != '>') {
					tag.append((char) c);
				}
				String t = tag.append('>').toString();
				if (t.startsWith("<?") || t.startsWith("<!")) {
					continue;
				} else if (t.startsWith("<stream:stream")) {
					send("<?xml version='1.0' encoding='UTF-8'?><stream:stream xmlns='jabber:client' "
							+ "xmlns:stream='http://etherx.jabber.org/streams' id='" + (++counter)
							+ "' from='" + DOMAIN + "' version='1.0'><stream:features></stream:features>");
					continue;
				} else if (t.startsWith("</stream:stream")) {
					return;
				}
				stanza.append(t);
				if (t.startsWith("</")) {
					depth--;
				} else if (!t.endsWith("/>")) {
					depth++;
				}
				if (depth == 0) {
					handleStanza(this, stanza.toString());
					stanza.setLength(0);
				}
			}
		}
	}

	public WeChatCloudServer(int port) throws IOException {
		this(port, System.out);
	}

	/** Listens on 127.0.0.1:port (0 = a free port) and prints what it gets and sends to log. */
	public WeChatCloudServer(int port, PrintStream log) throws IOException {
		this.log = log;
		server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		Thread accept = new Thread("cloud-accept") {
			@Override
			public void run() {
				while (!server.isClosed()) {
					try {
						Session s = new Session(server.accept());
						sessions.add(s);
						s.start();
					} catch (IOException e) {
						return;
					}
				}
			}
		};
		accept.setDaemon(true);
		accept.start();
	}

	public int getPort() {
		return server.getLocalPort();
	}

	public void stop() {
		try {
			server.close();
			for (Session s : sessions) {
				s.socket.close();
			}
		} catch (IOException e) {
		}
	}

	/** Waits until the TV has sent a stanza containing the text; returns it, or null after the timeout. */
	public String awaitStanza(String text, long timeoutMillis) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMillis;
		synchronized (received) {
			while (true) {
				for (String s : received) {
					if (s.contains(text)) {
						return s;
					}
				}
				long left = end - System.currentTimeMillis();
				if (left <= 0) {
					return null;
				}
				received.wait(left);
			}
		}
	}

	private void handleStanza(Session session, String xml) throws IOException {
		log.println("cloud <- " + xml);
		synchronized (received) {
			received.add(xml);
			received.notifyAll();
		}
		Element root;
		try {
			root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new ByteArrayInputStream(xml.getBytes("UTF-8"))).getDocumentElement();
		} catch (Exception e) {
			log.println("cloud: unreadable stanza");
			return;
		}
		String type = root.getAttribute("type");
		if (!root.getTagName().equals("iq") || !(type.equals("get") || type.equals("set"))) {
			return;
		}
		String id = root.getAttribute("id");
		Element child = firstElement(root);
		String name = child == null ? "" : child.getTagName();
		Map<String, String> values = texts(child);
		String reply = null;
		synchronized (this) {
			if (name.equals("query") && "jabber:iq:auth".equals(child.getAttribute("xmlns"))) {
				if (type.equals("get")) {
					reply = "<query xmlns='jabber:iq:auth'><username/><password/><resource/></query>";
				} else {
					session.user = values.get("username");
				}
			} else if (name.equals("login")) {
				Tv tv = tv(session.user);
				reply = element("login", "errorcode", "0", "memberid", tv.memberid, "token", tv.token, "qrurl",
						"weixin://bind/" + tv.memberid + "?ticket=" + tv.token);
			} else if (name.equals("unbind")) {
				boolean removed = tv(session.user).users.remove(values.get("openid")) != null;
				reply = element("unbind", "errorcode", removed ? "0" : "1", "openid", values.get("openid"));
			} else if (name.equals("extension")) {
				reply = extension.isEmpty() ? element("extension", "errorcode", "1") : element("extension", extension);
			} else if (name.equals("messageTip")) {
				reply = unbindTip.isEmpty() ? element("messageTip", "errorcode", "1")
						: element("messageTip", unbindTip);
			}
		}
		session.send("<iq type='result' id='" + id + "' from='" + DOMAIN + "'>" + (reply == null ? "" : reply)
				+ "</iq>");
	}

	/** Turns one line into the pushes a phone user makes (or into the server's own state). */
	public synchronized void handleLine(String line) {
		line = line.trim();
		if (line.length() == 0 || line.startsWith("#")) {
			return;
		}
		String cmd = line.split("\\s+")[0];
		String rest = line.substring(cmd.length()).trim();
		Map<String, String> p = new LinkedHashMap<String, String>();
		String plain = null;
		if (rest.matches("^\\w+=.*")) {
			for (String pair : rest.split("\\s+(?=\\w+=)")) {
				int eq = pair.indexOf('=');
				p.put(pair.substring(0, eq), pair.substring(eq + 1).trim());
			}
		} else if (rest.length() > 0) {
			plain = rest;
		}
		if (cmd.equals("extension")) {
			extension.clear();
			extension.put("errorcode", "0");
			extension.putAll(p);
			return;
		} else if (cmd.equals("unbindtip")) {
			unbindTip.clear();
			unbindTip.put("errorcode", "0");
			unbindTip.put("type", "text");
			unbindTip.putAll(p);
			return;
		}
		boolean sent = false;
		for (Session s : sessions) {
			if (s.user == null) {
				continue;
			}
			Tv tv = tv(s.user);
			String push = push(tv, cmd, plain, new LinkedHashMap<String, String>(p));
			if (push == null) {
				log.println("cloud: cannot handle line: " + line);
				return;
			}
			try {
				String xml = "<iq type='set' id='cloud" + (++counter) + "' from='" + DOMAIN + "' to='" + s.user + "@"
						+ DOMAIN + "/weixin'>" + push + "</iq>";
				log.println("cloud -> " + xml);
				s.send(xml);
				sent = true;
			} catch (IOException e) {
				log.println("cloud: TV connection lost");
			}
		}
		if (!sent) {
			log.println("cloud: no TV is logged in");
		}
	}

	private String push(Tv tv, String cmd, String plain, Map<String, String> p) {
		String last = null;
		for (String openid : tv.users.keySet()) {
			last = openid;
		}
		if (!p.containsKey("openid") && last != null && !cmd.equals("bind") && !cmd.equals("remotebind")) {
			p.put("openid", last);
		}
		if (cmd.equals("bind") || cmd.equals("remotebind")) {
			String openid = p.containsKey("openid") ? p.get("openid") : plain != null ? plain : "user" + (++counter);
			String nickname = p.containsKey("nickname") ? p.get("nickname") : openid;
			String head = p.containsKey("headimgurl") ? p.get("headimgurl") : "";
			tv.users.put(openid, new String[] { nickname, head });
			return element("notice", "type", cmd, "openid", openid, "nickname", nickname, "headimgurl", head);
		} else if (cmd.equals("unbind")) {
			String openid = plain != null ? plain : p.get("openid");
			if (openid == null || tv.users.remove(openid) == null) {
				return null;
			}
			return element("notice", "type", "unbind", "openid", openid);
		} else if (cmd.matches("image|video|music|text|barrage")) {
			if (plain != null) {
				p.put(cmd.matches("text|barrage") ? "content" : "url", plain);
			}
			Map<String, String> m = new LinkedHashMap<String, String>();
			m.put("msgtype", cmd);
			m.put("offlinemsg", "false");
			m.putAll(p);
			return element("usermsg", m);
		} else if (cmd.matches("key|channel|status|capture")) {
			Map<String, String> m = new LinkedHashMap<String, String>();
			m.put("type", cmd.equals("status") ? "tvstatus" : cmd);
			if (plain != null) {
				m.put("content", plain);
			}
			m.putAll(p);
			return element("remotecontrol", m);
		} else if (cmd.equals("app")) {
			if (plain != null) {
				String[] w = plain.split("\\s+", 3);
				p.put("type", w[0]);
				p.put("packagename", w.length > 1 ? w[1] : "");
				if (w.length > 2) {
					p.put("appname", w[2]);
				}
			}
			Map<String, String> m = new LinkedHashMap<String, String>();
			m.put("errorcode", "0");
			m.put("resource", "phone");
			m.putAll(p);
			m.put("type", "tvapp" + p.get("type"));
			return element("app", m);
		} else if (cmd.equals("sysmsg")) {
			Map<String, String> m = new LinkedHashMap<String, String>();
			m.put("errorcode", "0");
			m.put("tipid", String.valueOf(++counter));
			m.put("tiptype", "text");
			m.put("tiptitle", "Notice");
			m.put("tiptime", "-1");
			if (plain != null) {
				m.put("tipcnt", plain);
			}
			p.remove("openid");
			m.putAll(p);
			return element("sysmsg", m);
		}
		return null;
	}

	private Tv tv(String user) {
		Tv tv = tvs.get(user);
		if (tv == null) {
			tv = new Tv();
			tv.memberid = String.valueOf(10000001 + tvs.size());
			tvs.put(user, tv);
		}
		return tv;
	}

	private static String element(String name, String... pairs) {
		Map<String, String> m = new LinkedHashMap<String, String>();
		for (int i = 0; i + 1 < pairs.length; i += 2) {
			m.put(pairs[i], pairs[i + 1]);
		}
		return element(name, m);
	}

	private static String element(String name, Map<String, String> values) {
		StringBuilder sb = new StringBuilder("<" + name + " xmlns='" + NS + "'>");
		for (Map.Entry<String, String> e : values.entrySet()) {
			if (e.getValue() != null) {
				sb.append('<').append(e.getKey()).append('>').append(escape(e.getValue())).append("</")
						.append(e.getKey()).append('>');
			}
		}
		return sb.append("</").append(name).append('>').toString();
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static Element firstElement(Node node) {
		for (Node n = node.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				return (Element) n;
			}
		}
		return null;
	}

	private static Map<String, String> texts(Element parent) {
		Map<String, String> m = new LinkedHashMap<String, String>();
		if (parent != null) {
			for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n instanceof Element) {
					m.put(((Element) n).getTagName(), n.getTextContent());
				}
			}
		}
		return m;
	}

	/** Runs the server alone: java WeChatCloudServer [port], then one line per phone action on standard input. */
	public static void main(String[] args) throws IOException {
		WeChatCloudServer cloud = new WeChatCloudServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("cloud: listening on 127.0.0.1:" + cloud.getPort());
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		for (String line; (line = in.readLine()) != null;) {
			cloud.handleLine(line);
		}
		cloud.stop();
	}
}
