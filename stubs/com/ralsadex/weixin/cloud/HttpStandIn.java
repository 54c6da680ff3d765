// Stand-in for the WeChat cloud's media HTTP server: serves the files of a folder on 127.0.0.1 (pictures, videos,
// music, packages; a Range request gets its part, at a set rate if one is given) and prints each request it gets;
// takes the TV's receipts of operator messages (/cmd/response).
package com.ralsadex.weixin.cloud;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;

public class HttpStandIn implements HttpHandler {
    private final File root;
    private final PrintStream log;
    private HttpServer server;
    private static final int CHUNK = 4096;
    /** bytes a second it sends files at (0: as fast as it can) */
    public volatile int rate;

    public HttpStandIn(File root, PrintStream log) {
        this.root = root;
        this.log = log;
    }

    /** Listens on 127.0.0.1:port (0 = a free port); returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this);
        server.createContext("/api/v2/upgrade", new UpgradeAnswer(root, log));
        server.createContext("/cmd/response", this::receipt);
        server.start();
        return server.getAddress().getPort();
    }

    public String url(String name) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + name;
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = URLDecoder.decode(ex.getRequestURI().getPath(), "UTF-8");
        File file = new File(root, path).getCanonicalFile();
        boolean ok = file.isFile() && file.getPath().startsWith(root.getCanonicalPath());
        if (!ok) {
            log.println("[http] " + ex.getRequestMethod() + " " + ex.getRequestURI() + " -> 404");
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        byte[] data = Files.readAllBytes(file.toPath());
        // a Range request (bytes=FROM-[TO]) gets that part of the file: 206, or 416 when it starts past the end
        int from = 0, to = data.length - 1, code = 200;
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.matches("bytes=\\d+-\\d*")) {
            String[] r = range.substring(6).split("-", 2);
            from = Integer.parseInt(r[0]);
            to = r[1].isEmpty() ? to : Math.min(to, Integer.parseInt(r[1]));
            code = from > to ? 416 : 206;
            ex.getResponseHeaders().set("Content-Range",
                    "bytes " + (code == 416 ? "*" : from + "-" + to) + "/" + data.length);
        }
        log.println("[http] " + ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + code
                + (code == 200 ? "" : " (" + ex.getResponseHeaders().getFirst("Content-Range") + ")"));
        if (code == 416) {
            ex.sendResponseHeaders(code, -1);
            ex.close();
            return;
        }
        String type = Files.probeContentType(file.toPath());
        ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        ex.sendResponseHeaders(code, to + 1 - from);
        OutputStream out = ex.getResponseBody();
        for (int at = from; at <= to; at += CHUNK) {
            out.write(data, at, Math.min(CHUNK, to + 1 - at));
            if (rate > 0) {
                // a line of that many bytes a second
                out.flush();
                try {
                    Thread.sleep(CHUNK * 1000L / rate);
                } catch (InterruptedException e) {
                    break;
                }
            }
        }
        out.close();
    }

    /** A receipt (mid, md5, rid, type, t): printed and acknowledged with its own fields. */
    private void receipt(HttpExchange ex) throws IOException {
        StringBuilder json = new StringBuilder("{\"errorcode\":0");
        String query = ex.getRequestURI().getRawQuery();
        for (String p : query == null ? new String[0] : query.split("&")) {
            int i = p.indexOf('=');
            if (i > 0) {
                json.append(",\"").append(p.substring(0, i)).append("\":\"")
                        .append(URLDecoder.decode(p.substring(i + 1), "UTF-8").replace("\"", "")).append('"');
            }
        }
        byte[] body = json.append('}').toString().getBytes("UTF-8");
        log.println("[http] " + ex.getRequestMethod() + " " + ex.getRequestURI() + " -> 200 (receipt)");
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(200, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    /** java HttpStandIn FOLDER [PORT] */
    public static void main(String[] args) throws IOException {
        HttpStandIn s = new HttpStandIn(new File(args[0]), System.out);
        s.start(args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("serving " + args[0] + " at " + s.url(""));
    }
}
