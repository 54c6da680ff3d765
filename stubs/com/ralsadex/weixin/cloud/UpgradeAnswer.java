// Stand-in for the update server's upgrade answer (GET <base>/upgrade?package_name=..&version=..&other_apps={pkg:code}):
// computed from the packages in a folder, named <package>-<versionCode>.apk (name and version from the file name,
// size and MD5 from the file), which the file server beside it serves for download.
package com.ralsadex.weixin.cloud;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.codehaus.jackson.map.ObjectMapper;

public class UpgradeAnswer implements HttpHandler {
    private final File root;
    private final PrintStream log;

    public UpgradeAnswer(File root, PrintStream log) {
        this.root = root;
        this.log = log;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Map<String, String> q = new HashMap<String, String>();
        String raw = ex.getRequestURI().getRawQuery();
        for (String p : raw == null ? new String[0] : raw.split("&")) {
            int i = p.indexOf('=');
            if (i > 0) {
                q.put(p.substring(0, i), URLDecoder.decode(p.substring(i + 1), "UTF-8"));
            }
        }
        ObjectMapper mapper = new ObjectMapper();
        Map<?, ?> have = q.containsKey("other_apps") && q.get("other_apps").length() > 0
                ? mapper.readValue(q.get("other_apps"), Map.class) : new HashMap<Object, Object>();
        String self = q.get("package_name");
        String host = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";

        Map<String, File> newest = new TreeMap<String, File>();
        File[] files = root.listFiles();
        for (File f : files == null ? new File[0] : files) {
            if (f.getName().matches(".+-\\d+\\.apk") && (newest.get(pkg(f)) == null || code(f) > code(newest.get(pkg(f))))) {
                newest.put(pkg(f), f);
            }
        }
        List<String> allApps = new ArrayList<String>();
        List<Object> otherApps = new ArrayList<Object>();
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        for (Map.Entry<String, File> e : newest.entrySet()) {
            if (e.getKey().equals(self)) {
                answer.put("weChatTVApp", entry(e.getValue(), parse(q.get("version")), host));
                continue;
            }
            allApps.add(e.getKey());
            if (have.containsKey(e.getKey())) {
                otherApps.add(entry(e.getValue(), parse(String.valueOf(have.get(e.getKey()))), host));
            }
        }
        answer.put("errorCode", 1000);
        answer.put("allApps", allApps);
        answer.put("otherApps", otherApps);
        byte[] body = mapper.writeValueAsBytes(answer);
        log.println("[upgrade] " + self + " v" + q.get("version") + " -> " + new String(body, "UTF-8"));
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(200, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private static Map<String, Object> entry(File f, int clientVersion, String host) throws IOException {
        byte[] data = Files.readAllBytes(f.toPath());
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("pkgName", pkg(f));
        m.put("version", String.valueOf(code(f)));
        m.put("downloadUrl", host + f.getName());
        m.put("fileSize", data.length);
        m.put("updateKey", md5(data));
        m.put("needUpdate", code(f) > clientVersion);
        return m;
    }

    private static String pkg(File f) {
        return f.getName().substring(0, f.getName().lastIndexOf('-'));
    }

    private static int code(File f) {
        String n = f.getName();
        return Integer.parseInt(n.substring(n.lastIndexOf('-') + 1, n.length() - 4));
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
