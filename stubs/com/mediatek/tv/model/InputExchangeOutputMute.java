// Stand-in for the MediaTek TV framework's output-mute property value (host part).
package com.mediatek.tv.model;

public class InputExchangeOutputMute {
    private boolean doMute;

    public void setDoMute(boolean doMute) {
        this.doMute = doMute;
    }
}
