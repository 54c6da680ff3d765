// Stand-in for the MediaTek TVCommon framework's video output control (host part): which outputs show their input,
// their screen position and colour system; a connected output reports a 1920x1080 progressive 60 Hz "hd" picture.
package com.mediatek.tvcommon;

import android.content.Context;
import android.graphics.Rect;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class TVOutputCommon {
    public enum TimingType {
        TIMING_TYPE_UNKNOWN, TIMING_TYPE_NOT_SUPPORT, TIMING_TYPE_VIDEO
    }

    public class VideoResolution {
        private final boolean on;

        VideoResolution(boolean on) {
            this.on = on;
        }

        public int getVideoFramerate() {
            return on ? 60 : 0;
        }

        public TimingType getTimingType() {
            return on ? TimingType.TIMING_TYPE_VIDEO : TimingType.TIMING_TYPE_UNKNOWN;
        }

        public String getVideoFormat() {
            return on ? "hd" : "";
        }

        public Rect getVideoResolution() {
            return on ? new Rect(0, 0, 1920, 1080) : new Rect();
        }

        public boolean isVideoProgressive() {
            return on;
        }
    }

    public class OutputColorSystemOption extends TVOption<Integer> {
        private final String output;

        public OutputColorSystemOption(String output) {
            this.output = output;
        }

        public boolean set(Integer value) {
            colorSystems.put(output, value);
            return true;
        }

        public Integer get() {
            Integer v = colorSystems.get(output);
            return v == null ? 0 : v;
        }
    }

    private static TVOutputCommon instance;
    private final Set<String> connected = new HashSet<String>();
    private final Map<String, Integer> colorSystems = new HashMap<String, Integer>();
    private final Map<String, float[]> positions = new HashMap<String, float[]>();

    public static synchronized TVOutputCommon getInstance(Context context) {
        if (instance == null) {
            instance = new TVOutputCommon();
        }
        return instance;
    }

    public String getDefaultOutput() {
        return "main";
    }

    public String enterOutputMode(int mode) {
        return getDefaultOutput();
    }

    public String getInput(String output) {
        return TVCommonManager.getInstance(null).getCurrentInputSource();
    }

    public synchronized void connect(String output, String input) {
        if (TVCommonManager.getInstance(null).changeInputSource(output, input)) {
            connected.add(output);
        }
    }

    synchronized void disconnect(String output) {
        connected.remove(output);
    }

    public synchronized boolean hasSignal() {
        return connected.contains(getDefaultOutput());
    }

    public synchronized VideoResolution getInstanceVideoResolution(String output) {
        return new VideoResolution(connected.contains(output));
    }

    public synchronized void setScreenPosition(String output, float left, float top, float right, float bottom) {
        positions.put(output, new float[] { left, top, right, bottom });
    }
}
