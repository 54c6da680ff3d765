// Stand-in for the MediaTek TV framework's config value (host part): an int and an int array, the array kept by reference.
package com.mediatek.tv.common;

public class ConfigValue {
    private int intValue;
    private int[] intArrayValue;

    public int getIntValue() {
        return intValue;
    }

    public void setIntValue(int value) {
        intValue = value;
    }

    public int[] getIntArrayValue() {
        return intArrayValue;
    }

    public void setIntArrayValue(int[] value) {
        intArrayValue = value;
    }
}
