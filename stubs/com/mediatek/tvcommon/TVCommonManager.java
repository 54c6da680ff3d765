// Stand-in for the MediaTek TVCommon framework's channel and input manager (host part): the channel list, the channel
// being played, the tuner mode and each output's input source, in memory.
package com.mediatek.tvcommon;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TVCommonManager {
    static final String[] INPUTS = { "atv", "dtv", "av0", "av1", "component0", "hdmi0", "hdmi1", "vga0", "storage" };
    private static TVCommonManager instance;
    private final List<TVChannel> channels = new ArrayList<TVChannel>();
    private final Map<String, String> outputInputs = new HashMap<String, String>();
    private TVChannel current;
    private int tunnerMode;
    private long powerOffAt;

    private TVCommonManager() {
        outputInputs.put("main", "atv");
    }

    public static synchronized TVCommonManager getInstance(Context context) {
        if (instance == null) {
            instance = new TVCommonManager();
        }
        return instance;
    }

    public synchronized List<TVChannel> getChannels() {
        return new ArrayList<TVChannel>(channels);
    }

    /** Host side: a channel the tuner found. */
    public synchronized void addChannel(TVChannel channel) {
        channels.add(channel);
    }

    public synchronized void clearAllChannels() {
        channels.clear();
        current = null;
    }

    public void flush() {
    }

    public synchronized TVChannel getCurrentChannel() {
        return current;
    }

    public synchronized boolean select(TVChannel channel) {
        if (channel == null || !channels.contains(channel)) {
            return false;
        }
        current = channel;
        return true;
    }

    public synchronized boolean select(int number) {
        for (TVChannel ch : channels) {
            if (ch.getChannelNum() == number) {
                return select(ch);
            }
        }
        return false;
    }

    public synchronized void channelUp() {
        step(1);
    }

    public synchronized void channelDown() {
        step(-1);
    }

    /** Steps within the current input's channels: the analogue ones on atv, the digital ones on dtv. */
    private void step(int by) {
        List<TVChannel> list = new ArrayList<TVChannel>();
        for (TVChannel ch : channels) {
            if ((ch.getTvSystemOption() != null ? "atv" : "dtv").equals(getCurrentInputSource())) {
                list.add(ch);
            }
        }
        if (!list.isEmpty()) {
            int i = list.indexOf(current);
            current = list.get(((i < 0 ? 0 : i + by) + list.size()) % list.size());
        }
    }

    public synchronized int getTunnerMode() {
        return tunnerMode;
    }

    public synchronized void setTunnerMode(int mode) {
        tunnerMode = mode;
    }

    public synchronized void schedulePowerOff(long delayMs) {
        powerOffAt = System.currentTimeMillis() + delayMs;
    }

    public synchronized String getCurrentInputSource() {
        return outputInputs.get("main");
    }

    /** Switches the output to the input; an input this TV does not have is refused. */
    public synchronized boolean changeInputSource(String output, String input) {
        for (String known : INPUTS) {
            if (known.equals(input)) {
                outputInputs.put(output, input);
                return true;
            }
        }
        return false;
    }

    public String getInputSourceType(String input) {
        if (input == null) {
            return null;
        }
        if (input.equals("atv") || input.equals("dtv")) {
            return "tv";
        }
        return input.replaceAll("[0-9]+$", "");
    }
}
