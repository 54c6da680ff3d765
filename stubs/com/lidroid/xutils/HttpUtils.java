// Stand-in for xUtils 2's HttpUtils (com.lidroid.xutils, not on Maven Central): starts HTTP downloads into files.
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

public class HttpUtils {
    private int timeout = 15000;

    public HttpUtils configTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    public HttpHandler<File> download(String url, String target, boolean autoResume, boolean autoRename,
            RequestCallBack<File> callBack) {
        HttpHandler<File> handler = new HttpHandler<File>(url, target, autoResume, autoRename, timeout, callBack);
        Thread t = new Thread(handler, "download");
        t.setDaemon(true);
        t.start();
        return handler;
    }
}
