// Stand-in for the MediaTek TVCommon framework's ranged option (host part).
package com.mediatek.tvcommon;

public abstract class TVOptionRange<T extends Comparable<T>> extends TVOption<T> {
    public abstract T getMin();

    public abstract T getMax();
}
