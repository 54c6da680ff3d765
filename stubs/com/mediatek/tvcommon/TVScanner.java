// Stand-in for the MediaTek TVCommon framework's channel scanner (host part). There is no tuner here: a scan finds
// nothing, and the digital scans refuse to start while one is running.
package com.mediatek.tvcommon;

import android.content.Context;

public class TVScanner {
    public interface ScannerListener {
    }

    private static TVScanner instance;
    private ScannerListener scanning;

    public static synchronized TVScanner getInstance(Context context) {
        if (instance == null) {
            instance = new TVScanner();
        }
        return instance;
    }

    public synchronized void dtvScan(ScannerListener listener) {
        scanning = listener;
    }

    public synchronized void atvScan(ScannerListener listener) {
        scanning = listener;
    }

    public synchronized void atvRangeScan(int freqFrom, int freqTo, ScannerListener listener) {
        scanning = listener;
    }

    public synchronized void cancelScan() {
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
        scanning = listener;
    }
}
