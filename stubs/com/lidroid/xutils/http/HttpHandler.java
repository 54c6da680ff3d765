// Stand-in for xUtils 2's HttpHandler (com.lidroid.xutils, not on Maven Central): one running download, which
// fetches the URL over HTTP into a file on its own thread and reports to its callback on the main thread.
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpHandler<T> implements Runnable {
    public enum State {
        WAITING(0), STARTED(1), LOADING(2), FAILURE(3), CANCELLED(4), SUCCESS(5);

        private final int value;

        State(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }

        public static State valueOf(int value) {
            for (State s : values()) {
                if (s.value == value) {
                    return s;
                }
            }
            return null;
        }
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final String url;
    private final String target;
    private final boolean autoResume;
    private final boolean autoRename;
    private final int timeout;
    private final RequestCallBack<T> callBack;
    private volatile State state = State.WAITING;

    public HttpHandler(String url, String target, boolean autoResume, boolean autoRename, int timeout,
            RequestCallBack<T> callBack) {
        this.url = url;
        this.target = target;
        this.autoResume = autoResume;
        this.autoRename = autoRename;
        this.timeout = timeout;
        this.callBack = callBack;
    }

    public State getState() {
        return state;
    }

    public boolean isCancelled() {
        return state == State.CANCELLED;
    }

    public void cancel() {
        state = State.CANCELLED;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void run() {
        state = State.STARTED;
        File file = new File(target);
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            long have = autoResume && file.exists() ? file.length() : 0;
            if (have > 0) {
                conn.setRequestProperty("Range", "bytes=" + have + "-");
            }
            int code = conn.getResponseCode();
            if (code >= 300) {
                conn.disconnect();
                throw new HttpException(code, conn.getResponseMessage());
            }
            if (code != 206) {
                have = 0;
            }
            // rename only to the file name the server gives (Content-Disposition)
            String disposition = conn.getHeaderField("Content-Disposition");
            int at = disposition == null ? -1 : disposition.indexOf("filename=");
            if (autoRename && at >= 0) {
                String name = disposition.substring(at + 9).replace("\"", "").trim();
                if (name.length() > 0) {
                    file = new File(file.getParentFile(), new File(name).getName());
                }
            }
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            final long total = have + Math.max(conn.getContentLength(), 0);
            long current = have;
            state = State.LOADING;
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file, have > 0);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    if (state == State.CANCELLED) {
                        return;
                    }
                    out.write(buf, 0, n);
                    current += n;
                    final long done = current;
                    MAIN.post(new Runnable() {
                        public void run() {
                            callBack.onLoading(total, done, false);
                        }
                    });
                }
            } finally {
                out.close();
                in.close();
                conn.disconnect();
            }
            state = State.SUCCESS;
            final ResponseInfo<T> info = new ResponseInfo<T>((T) file, code);
            MAIN.post(new Runnable() {
                public void run() {
                    callBack.onSuccess(info);
                }
            });
        } catch (final HttpException e) {
            fail(e);
        } catch (final IOException e) {
            fail(new HttpException(e.toString(), e));
        }
    }

    private void fail(final HttpException e) {
        if (state == State.CANCELLED) {
            return;
        }
        state = State.FAILURE;
        MAIN.post(new Runnable() {
            public void run() {
                callBack.onFailure(e, e.getMessage());
            }
        });
    }
}
