/*
 * Stand-in for the operator's SDP (service delivery platform) server that sdp.api.SDP talks to:
 * a small HTTP server on 127.0.0.1 holding its own accounts, channels and programmes. It logs a
 * user in when the app key and secret match an account, hands out a token that every later
 * request must carry, and answers zone code, channels, programmes and play/time-shift URLs.
 */
package com.ralsadex.matrix.sdp.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class SDPPlatformServer {
    private final Map<String, String> accounts = new HashMap<String, String>();
    private final Map<Integer, Integer> sessions = new HashMap<Integer, Integer>();
    private final List<JSONObject> channels = new ArrayList<JSONObject>();
    private final List<JSONObject> programs = new ArrayList<JSONObject>();
    private final Random random = new Random();
    private final int zoneCode;
    private HttpServer server;

    public SDPPlatformServer(int zoneCode) {
        this.zoneCode = zoneCode;
    }

    public synchronized void addAccount(String appKey, String appSecret) {
        accounts.put(appKey, appSecret);
    }

    public synchronized void addChannel(int id, String name) throws Exception {
        channels.add(new JSONObject().put("id", id).put("name", name).put("url", "rtsp://" + address() + "/live/" + id));
    }

    public synchronized void addProgram(int channelId, int id, String name, int startTime, int endTime) throws Exception {
        programs.add(new JSONObject().put("channelId", channelId).put("id", id).put("name", name)
                .put("startTime", startTime).put("endTime", endTime));
    }

    /** Listens on 127.0.0.1, on a free port; returns the URL to give the client. */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return "http://" + address();
    }

    public void stop() {
        server.stop(0);
    }

    private String address() {
        return server == null ? "127.0.0.1" : "127.0.0.1:" + server.getAddress().getPort();
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        JSONObject rsp;
        try {
            rsp = answer(exchange.getRequestURI().getPath().substring(1), query(exchange.getRequestURI().getRawQuery()));
        } catch (Exception e) {
            rsp = new JSONObject();
            try {
                rsp.put("code", 500);
            } catch (Exception ignored) {
            }
        }
        byte[] body = rsp.toString().getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private JSONObject answer(String path, Map<String, String> q) throws Exception {
        JSONObject rsp = new JSONObject().put("code", 0);
        if (path.equals("login")) {
            String secret = accounts.get(q.get("appKey"));
            if (secret == null || !secret.equals(q.get("appSecret"))) {
                return rsp.put("code", 401);
            }
            int token = random.nextInt(Integer.MAX_VALUE);
            int userId = Integer.parseInt(q.get("userId"));
            sessions.put(token, userId);
            return rsp.put("token", token).put("userId", userId).put("zoneCode", zoneCode);
        }
        String token = q.get("token");
        Integer userId = token == null ? null : sessions.get(Integer.valueOf(token));
        if (userId == null) {
            return rsp.put("code", 403);
        }
        int channelId = q.containsKey("channelId") ? Integer.parseInt(q.get("channelId")) : -1;
        if (path.equals("logout")) {
            sessions.remove(Integer.valueOf(token));
        } else if (path.equals("zone")) {
            rsp.put("zoneCode", zoneCode);
        } else if (path.equals("channels")) {
            rsp.put("channels", new JSONArray(channels));
        } else if (path.equals("programs")) {
            int start = Integer.parseInt(q.get("startTime")), end = Integer.parseInt(q.get("endTime"));
            int length = Integer.parseInt(q.get("length"));
            JSONArray list = new JSONArray();
            for (JSONObject p : programs) {
                if (p.getInt("channelId") == channelId && p.getInt("endTime") > start && p.getInt("startTime") < end
                        && list.length() < length) {
                    list.put(p);
                }
            }
            rsp.put("programs", list);
        } else if (path.equals("param")) {
            rsp.put("param", q.get("channelUrl") + "?userId=" + userId + "&zone=" + zoneCode);
        } else if (path.equals("playback")) {
            rsp.put("support", channel(channelId) != null
                    && Integer.parseInt(q.get("endTime")) <= System.currentTimeMillis() / 1000);
        } else if (path.equals("timeshift")) {
            JSONObject c = channel(channelId);
            if (c == null) {
                return rsp.put("code", 404);
            }
            rsp.put("url", c.getString("url") + "?programId=" + q.get("programId") + "&begin=" + q.get("beginTime")
                    + "&end=" + q.get("endTime"));
        } else {
            rsp.put("code", 404);
        }
        return rsp;
    }

    private JSONObject channel(int id) throws Exception {
        for (JSONObject c : channels) {
            if (c.getInt("id") == id) {
                return c;
            }
        }
        return null;
    }

    private static Map<String, String> query(String raw) throws Exception {
        Map<String, String> q = new HashMap<String, String>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    q.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return q;
    }
}
