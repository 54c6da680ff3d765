// Stand-in for the EPG portal's XML-RPC server (www.epg.huan.tv/RPC2, remote server): answers the androidtv.* methods
// from the channels' programmes and the programme wikis it holds, on this machine.
package com.ralsadex.all.dtv.epgserver;

import org.apache.xmlrpc.XmlRpcException;
import org.apache.xmlrpc.XmlRpcHandler;
import org.apache.xmlrpc.XmlRpcRequest;
import org.apache.xmlrpc.server.XmlRpcHandlerMapping;
import org.apache.xmlrpc.webserver.WebServer;

import java.io.IOException;
import java.net.InetAddress;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EpgXmlRpcServer {
    private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private static class Programme {
        String channelCode, channelName, name, wikiId, start, end;
        int hot;
        String[] tags;
    }

    private static class Wiki {
        String id, title, content;
        String[] episodes;
    }

    private final List<Programme> programmes = new ArrayList<Programme>();
    private final Map<String, Wiki> wikis = new HashMap<String, Wiki>();
    private final Map<String, List<String>> viewers = new HashMap<String, List<String>>();
    private WebServer webServer;

    /** A programme of a channel; hot is its rank (1 the most watched); start and end are "yyyy-MM-dd HH:mm:ss". */
    public synchronized void addProgramme(String channelCode, String channelName, int hot, String name, String wikiId,
            String start, String end, String... tags) {
        Programme p = new Programme();
        p.channelCode = channelCode;
        p.channelName = channelName;
        p.hot = hot;
        p.name = name;
        p.wikiId = wikiId;
        p.start = start;
        p.end = end;
        p.tags = tags;
        programmes.add(p);
    }

    /** The wiki (description) of a programme and the titles of its episodes. */
    public synchronized void addWiki(String wikiId, String title, String content, String... episodes) {
        Wiki w = new Wiki();
        w.id = wikiId;
        w.title = title;
        w.content = content;
        w.episodes = episodes;
        wikis.put(wikiId, w);
    }

    /** Starts listening on 127.0.0.1 (port 0: a free port). */
    public void start(int port) throws IOException {
        webServer = new WebServer(port, InetAddress.getByName("127.0.0.1"));
        webServer.getXmlRpcServer().setHandlerMapping(new XmlRpcHandlerMapping() {
            public XmlRpcHandler getHandler(String name) {
                return new XmlRpcHandler() {
                    public Object execute(XmlRpcRequest request) throws XmlRpcException {
                        Object[] params = new Object[request.getParameterCount()];
                        for (int i = 0; i < params.length; i++) {
                            params[i] = request.getParameter(i);
                        }
                        return call(request.getMethodName(), params);
                    }
                };
            }
        });
        webServer.start();
    }

    public int getPort() {
        return webServer.getPort();
    }

    public void stop() {
        webServer.shutdown();
    }

    synchronized Object call(String method, Object[] p) throws XmlRpcException {
        String now = new SimpleDateFormat(TIME_FORMAT).format(new Date());
        if (method.equals("androidtv.getLiveList")) {
            List<Programme> live = new ArrayList<Programme>();
            for (Programme pr : programmes) {
                if (onAt(pr, now) && Arrays.asList(pr.tags).contains(p[1])) {
                    live.add(pr);
                }
            }
            if ("hot".equals(p[2])) {
                Collections.sort(live, new Comparator<Programme>() {
                    public int compare(Programme a, Programme b) {
                        return a.hot - b.hot;
                    }
                });
            }
            List<Object> result = new ArrayList<Object>();
            for (Programme pr : live) {
                Map<String, Object> item = programme(pr, now);
                item.put("namewiki", wikis.containsKey(pr.wikiId) ? wikis.get(pr.wikiId).title : pr.name);
                item.put("start_time", pr.start);
                item.put("end_time", pr.end);
                item.put("channel_hot", String.valueOf(pr.hot));
                item.put("channel_code", pr.channelCode);
                item.put("cover", "");
                item.put("tags", pr.tags);
                result.add(item);
            }
            return result.toArray();
        } else if (method.equals("androidtv.getWikiAllInfo")) {
            return wiki((String) p[0]);
        } else if (method.equals("androidtv.getNowPrograms")) {
            Map<String, Object> channel = new HashMap<String, Object>();
            List<Object> next = new ArrayList<Object>();
            for (Programme pr : sortedByStart()) {
                if (pr.channelCode.equals(p[0]) && pr.end.compareTo(now) > 0) {
                    channel.put("code", pr.channelCode);
                    channel.put("name", pr.channelName);
                    channel.put("logo", "");
                    channel.put("hot", String.valueOf(pr.hot));
                    Map<String, Object> item = programme(pr, now);
                    item.put("time", pr.start);
                    next.add(item);
                }
            }
            channel.put("programs", next.toArray());
            return channel;
        } else if (method.equals("androidtv.getServerTime")) {
            return (int) (System.currentTimeMillis() / 1000);
        } else if (method.equals("androidtv.postUserLiving")) {
            if (!viewers.containsKey(p[1])) {
                viewers.put((String) p[1], new ArrayList<String>());
            }
            viewers.get(p[1]).add((String) p[0]);
            return viewers.get(p[1]).size();
        } else if (method.equals("androidtv.getMetasByWikiId")) {
            Wiki w = wikis.get(p[0]);
            List<Object> metas = new ArrayList<Object>();
            for (int i = 0; w != null && i < w.episodes.length; i++) {
                Map<String, Object> meta = new HashMap<String, Object>();
                meta.put("wiki_id", w.id);
                meta.put("title", w.episodes[i]);
                meta.put("content", "");
                meta.put("mark", i + 1);
                metas.add(meta);
            }
            return metas.toArray();
        } else if (method.equals("androidtv.getWikiInfoByChannel")) {
            for (Programme pr : programmes) {
                if (pr.channelCode.equals(p[0]) && onAt(pr, (String) p[1])) {
                    Map<String, Object> info = wiki(pr.wikiId);
                    info.put("start_time", Collections.singletonMap("date", pr.start));
                    info.put("end_time", Collections.singletonMap("date", pr.end));
                    return info;
                }
            }
            throw new XmlRpcException("nothing on " + p[0] + " at " + p[1]);
        }
        throw new XmlRpcException("no method " + method);
    }

    private Map<String, Object> programme(Programme pr, String now) {
        Map<String, Object> item = new HashMap<String, Object>();
        item.put("name", pr.name);
        item.put("status", onAt(pr, now) ? "live" : "coming");
        item.put("channel_name", pr.channelName);
        item.put("channel_logo", "");
        item.put("wiki_id", pr.wikiId);
        return item;
    }

    private Map<String, Object> wiki(String id) throws XmlRpcException {
        Wiki w = wikis.get(id);
        if (w == null) {
            throw new XmlRpcException("no wiki " + id);
        }
        Map<String, Object> info = new HashMap<String, Object>();
        info.put("id", w.id);
        info.put("title", w.title);
        info.put("content", w.content);
        info.put("country", "");
        info.put("coverurl", "");
        info.put("html_cache", "");
        info.put("tags", new Object[0]);
        return info;
    }

    private List<Programme> sortedByStart() {
        List<Programme> sorted = new ArrayList<Programme>(programmes);
        Collections.sort(sorted, new Comparator<Programme>() {
            public int compare(Programme a, Programme b) {
                return a.start.compareTo(b.start);
            }
        });
        return sorted;
    }

    private static boolean onAt(Programme pr, String time) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date t = f.parse(time);
            return !f.parse(pr.start).after(t) && f.parse(pr.end).after(t);
        } catch (ParseException e) {
            return false;
        }
    }
}
