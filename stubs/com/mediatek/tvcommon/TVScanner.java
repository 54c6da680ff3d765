// Stand-in for the MediaTek TVCommon framework's channel scanner (host part). There is no tuner here: a scan finds
// nothing; on the main looper it reports its progress (all of it, no channel) and its end to the listener. The digital
// scans refuse to start while one is running.
package com.mediatek.tvcommon;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TVScanner {
    public interface ScannerListener {
        int COMPLETE_OK = 0;

        void onProgress(int progress, int channels);

        void onCompleted(int completeValue);
    }

    private static TVScanner instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ScannerListener scanning;

    public static synchronized TVScanner getInstance(Context context) {
        if (instance == null) {
            instance = new TVScanner();
        }
        return instance;
    }

    public synchronized void dtvScan(ScannerListener listener) {
        scan(listener);
    }

    public synchronized void atvScan(ScannerListener listener) {
        scan(listener);
    }

    public synchronized void atvRangeScan(int freqFrom, int freqTo, ScannerListener listener) {
        scan(listener);
    }

    public synchronized void cancelScan() {
        handler.removeCallbacksAndMessages(null);
        scanning = null;
    }

    public void dvbcSingleRFScan(ScannerListener listener) throws IllegalAccessException {
        start(listener);
    }

    public void dvbcSingleRFScan(int modulation, int symbolRate, int freqKHz, ScannerListener listener)
            throws IllegalAccessException {
        start(listener);
    }

    public void dtmbFastScan(ScannerListener listener) throws IllegalAccessException {
        start(listener);
    }

    public void dtmbManulScan(int freqKHz, ScannerListener listener) throws IllegalAccessException {
        start(listener);
    }

    private synchronized void start(ScannerListener listener) throws IllegalAccessException {
        if (scanning != null) {
            throw new IllegalAccessException("a scan is running");
        }
        scan(listener);
    }

    private void scan(final ScannerListener listener) {
        cancelScan();
        scanning = listener;
        handler.post(new Runnable() {
            public void run() {
                synchronized (TVScanner.this) {
                    scanning = null;
                }
                listener.onProgress(100, 0);
                listener.onCompleted(ScannerListener.COMPLETE_OK);
            }
        });
    }
}
