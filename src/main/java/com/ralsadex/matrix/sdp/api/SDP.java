package com.ralsadex.matrix.sdp.api;

import android.content.Context;
import android.net.Uri;
import android.os.SystemProperties;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Client of the operator's SDP (service delivery platform) server. Every call is an HTTP GET
 * on the server (set by setServer, else the setting persist.sys.sdp.server) answered with a JSON
 * object whose "code" is 0 on success; after login the calls carry the token the server gave.
 */
public class SDP {
    private static final String TAG = "SDP";

    public static final String KEY_SERVER = "persist.sys.sdp.server";

    public static final int LOGIN_STATUS_LOGOUT = 0;
    public static final int LOGIN_STATUS_LOGIN = 1;
    public static final int LOGIN_STATUS_FAILED = 2;

    private static SDP instance;
    private static String appKey = "";
    private static String appSecret = "";

    private final List<ISDPListener> listeners = new CopyOnWriteArrayList<ISDPListener>();
    private String server;
    private int loginStatus = LOGIN_STATUS_LOGOUT;
    private int token = -1;
    private int userId = -1;
    private int zoneCode = -1;

    private SDP() {
    }

    public static synchronized SDP getInstance(Context context) {
        if (instance == null) {
            instance = new SDP();
        }
        return instance;
    }

    public static void setLoginKeys(String key, String secret) {
        appKey = key;
        appSecret = secret;
    }

    public void addListener(ISDPListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ISDPListener listener) {
        listeners.remove(listener);
    }

    public boolean setServer(String serverUrl) {
        if (serverUrl == null || !serverUrl.startsWith("http")) {
            return false;
        }
        server = serverUrl;
        return true;
    }

    public synchronized boolean login(int user) {
        token = -1;
        JSONObject rsp = request("login", "appKey", appKey, "appSecret", appSecret, "userId", String.valueOf(user));
        if (rsp == null) {
            loginStatus = LOGIN_STATUS_FAILED;
            dispatch(SDPEvent.EVENT_LOGIN_FAILED);
            return false;
        }
        token = rsp.optInt("token", -1);
        userId = rsp.optInt("userId", user);
        zoneCode = rsp.optInt("zoneCode", -1);
        loginStatus = LOGIN_STATUS_LOGIN;
        dispatch(SDPEvent.EVENT_LOGIN_SUCCESS);
        return true;
    }

    public synchronized boolean logout() {
        if (loginStatus != LOGIN_STATUS_LOGIN) {
            return false;
        }
        request("logout");
        token = -1;
        loginStatus = LOGIN_STATUS_LOGOUT;
        dispatch(SDPEvent.EVENT_LOGOUT);
        return true;
    }

    public int getLoginStatus() {
        return loginStatus;
    }

    public int getToken() {
        return token;
    }

    public int getUserId() {
        return userId;
    }

    public int getZoneCode() {
        return zoneCode;
    }

    public boolean scanZoneCode() {
        JSONObject rsp = request("zone");
        if (rsp == null) {
            return false;
        }
        zoneCode = rsp.optInt("zoneCode", zoneCode);
        return true;
    }

    public ChannelInfo getChannels() {
        JSONObject rsp = request("channels");
        JSONArray array = rsp == null ? null : rsp.optJSONArray("channels");
        if (array == null) {
            return null;
        }
        ChannelInfo info = new ChannelInfo();
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            ChannelInfo.Channel c = new ChannelInfo.Channel();
            c.id = o.optInt("id");
            c.name = o.optString("name");
            c.url = o.optString("url");
            info.getChannels().add(c);
        }
        return info;
    }

    public ProgramVoList getTVProgram(int channelID, int startTime, int endTime, int length) {
        JSONObject rsp = request("programs", "channelId", String.valueOf(channelID), "startTime",
                String.valueOf(startTime), "endTime", String.valueOf(endTime), "length", String.valueOf(length));
        JSONArray array = rsp == null ? null : rsp.optJSONArray("programs");
        if (array == null) {
            return null;
        }
        ProgramVoList list = new ProgramVoList();
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            ProgramVoList.ProgramVo p = new ProgramVoList.ProgramVo();
            p.id = o.optInt("id");
            p.name = o.optString("name");
            p.startTime = o.optInt("startTime");
            p.endTime = o.optInt("endTime");
            list.getPrograms().add(p);
        }
        return list;
    }

    public String getParameterInfo(String channelUrl) {
        JSONObject rsp = request("param", "channelUrl", channelUrl);
        return rsp == null ? null : rsp.optString("param", null);
    }

    public boolean isSupportPlayback(int channelID, int startTime, int endTime) {
        JSONObject rsp = request("playback", "channelId", String.valueOf(channelID), "startTime",
                String.valueOf(startTime), "endTime", String.valueOf(endTime));
        return rsp != null && rsp.optBoolean("support");
    }

    public String getTimeShiftUrlByChannelId(int channelID, int programId, int beginTime, String recordId,
            int endTime) {
        JSONObject rsp = request("timeshift", "channelId", String.valueOf(channelID), "programId",
                String.valueOf(programId), "beginTime", String.valueOf(beginTime), "recordId",
                recordId == null ? "" : recordId, "endTime", String.valueOf(endTime));
        return rsp == null ? null : rsp.optString("url", null);
    }

    private void dispatch(int event) {
        SDPEvent sdpEvent = new SDPEvent(event);
        for (ISDPListener listener : listeners) {
            listener.sdpUpdate(sdpEvent);
        }
    }

    /* GET server/path?token=..&name=value.., the answer when its code is 0, else null */
    private JSONObject request(String path, String... params) {
        String base = server != null ? server : SystemProperties.get(KEY_SERVER, "");
        if (base.length() == 0) {
            Log.e(TAG, "no SDP server set");
            return null;
        }
        Uri.Builder builder = Uri.parse(base).buildUpon().appendPath(path);
        if (token != -1) {
            builder.appendQueryParameter("token", String.valueOf(token));
        }
        for (int i = 0; i + 1 < params.length; i += 2) {
            builder.appendQueryParameter(params[i], params[i + 1]);
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(builder.build().toString()).openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.e(TAG, path + ": HTTP " + conn.getResponseCode());
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            JSONObject rsp = new JSONObject(out.toString("UTF-8"));
            if (rsp.optInt("code", -1) != 0) {
                Log.e(TAG, path + ": refused, code " + rsp.optInt("code", -1));
                return null;
            }
            return rsp;
        } catch (Exception e) {
            Log.e(TAG, path + " failed: " + e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
