package com.ralsadex.controller;

import static org.junit.Assert.assertEquals;

import com.mediatek.tvcommon.TVScanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TCLTVControllerTest {
    private final List<String> reports = new ArrayList<String>();
    private final TVScanner.ScannerListener listener = new TVScanner.ScannerListener() {
        public void onProgress(int progress, int channels) {
            reports.add(progress + "% " + channels + " channels");
        }

        public void onCompleted(int completeValue) {
            reports.add("completed " + completeValue);
        }
    };

    @Test
    public void aScanWithNoTunerReportsItsEndAndAnotherCanFollow() {
        TCLTVController controller = TCLTVController.getInstance(RuntimeEnvironment.getApplication());
        controller.dtvFastScan(listener);
        // a second scan while the first runs is refused
        controller.dtvFastScan(listener);
        ShadowLooper.idleMainLooper();
        assertEquals("[100% 0 channels, completed 0]", reports.toString());

        controller.dtvManulScan(1, 6875, 259000, listener);
        ShadowLooper.idleMainLooper();
        assertEquals(4, reports.size());

        // a cancelled scan reports nothing
        controller.atvScan(listener);
        controller.cancelScan();
        ShadowLooper.idleMainLooper();
        assertEquals(4, reports.size());
    }
}
