// Stand-in for the MediaTek TVCommon framework's option (host part): a value that can be read and set.
package com.mediatek.tvcommon;

public abstract class TVOption<T> {
    public abstract boolean set(T value);

    public abstract T get();
}
