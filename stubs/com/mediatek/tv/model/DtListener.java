// Stand-in for the MediaTek TV framework's date-time listener (host part).
package com.mediatek.tv.model;

public interface DtListener {
    void DtNfyFct(int arg0, int arg1, int arg2);
}
