// Stand-in for the MediaTek TVCommon framework's channel (host part): number, name, frequency; an analog channel has a
// TV-system and a colour-system option, a digital one has none.
package com.mediatek.tvcommon;

public class TVChannel {
    private final int number;
    private final String name;
    private final int freq;
    private final boolean analog;
    private boolean skip;
    private boolean radio;
    private final ChColorSystemOption colorSystem = new ChColorSystemOption();
    private final ChColorSystemOption tvSystem = new ChColorSystemOption();

    public class ChColorSystemOption extends TVOption<Integer> {
        private int value;

        public boolean set(Integer value) {
            this.value = value;
            return true;
        }

        public Integer get() {
            return value;
        }
    }

    public TVChannel(int number, String name, int freq, boolean analog) {
        this.number = number;
        this.name = name;
        this.freq = freq;
        this.analog = analog;
    }

    public int getChannelNum() {
        return number;
    }

    public String getChannelName() {
        return name;
    }

    public int getFreq() {
        return freq;
    }

    public boolean isSkip() {
        return skip;
    }

    public void setSkip(boolean skip) {
        this.skip = skip;
    }

    public boolean isRadio() {
        return radio;
    }

    public TVOption<Integer> getTvSystemOption() {
        return analog ? tvSystem : null;
    }

    public ChColorSystemOption getColorSystemOption() {
        return analog ? colorSystem : null;
    }
}
