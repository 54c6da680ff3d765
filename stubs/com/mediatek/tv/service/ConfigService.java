// Stand-in for the MediaTek TV framework's config service (host part): the TV's settings kept in memory by name; the
// factory EEPROM's bytes by address (CFG_FAC_WR_DATA reads and writes at the address last set as CFG_FAC_WR_ADDR).
package com.mediatek.tv.service;

import com.mediatek.tv.common.ConfigType;
import com.mediatek.tv.common.ConfigValue;
import com.mediatek.tv.common.TVMException;
import com.mediatek.tvcommon.IntegerOption;

import java.util.HashMap;
import java.util.Map;

public class ConfigService {
    public static final String ConfigServiceName = "ConfigService";
    private static final int ARRAY_SIZE = 64;
    private final Map<String, Integer> ints = new HashMap<String, Integer>();
    private final Map<String, int[]> arrays = new HashMap<String, int[]>();
    private final Map<Integer, int[]> dtvMessages = new HashMap<Integer, int[]>();
    private final Map<Integer, Integer> eeprom = new HashMap<Integer, Integer>();

    public ConfigService() {
        for (IntegerOption option : IntegerOption.values()) {
            ints.put(option.getName(), option.getDefaultVal());
        }
    }

    public synchronized ConfigValue getCfg(String name) throws TVMException {
        if (name == null) {
            throw new TVMException("no config name");
        }
        ConfigValue value = new ConfigValue();
        Integer i = ConfigType.CFG_FAC_WR_DATA.equals(name) ? eeprom.get(ints.get(ConfigType.CFG_FAC_WR_ADDR))
                : ints.get(name);
        value.setIntValue(i == null ? 0 : i);
        int[] a = arrays.get(name);
        int[] copy = new int[Math.max(ARRAY_SIZE, a == null ? 0 : a.length)];
        if (a != null) {
            System.arraycopy(a, 0, copy, 0, a.length);
        }
        value.setIntArrayValue(copy);
        return value;
    }

    public synchronized void setCfg(String name, ConfigValue value) throws TVMException {
        if (name == null || value == null) {
            throw new TVMException("no config name or value");
        }
        if (ConfigType.CFG_FAC_WR_DATA.equals(name)) {
            eeprom.put(ints.get(ConfigType.CFG_FAC_WR_ADDR), value.getIntValue());
        } else {
            ints.put(name, value.getIntValue());
        }
        if (value.getIntArrayValue() != null) {
            arrays.put(name, value.getIntArrayValue().clone());
        }
    }

    /** A driver value is written as {2, value, 1} and read back as {value}. */
    public synchronized ConfigValue getDrvCfg(String name, ConfigValue in) throws TVMException {
        int[] stored = arrays.get(name);
        ConfigValue out = new ConfigValue();
        out.setIntArrayValue(new int[] { stored != null && stored.length > 1 ? stored[1] : 0 });
        return out;
    }

    public synchronized void setDrvCfg(String name, ConfigValue value) throws TVMException {
        setCfg(name, value);
    }

    public synchronized void sendMsg2TclDtvMw(int msg, Object data, int arg1, int arg2, int arg3) throws TVMException {
        dtvMessages.put(msg, new int[] { arg1, arg2, arg3 });
    }
}
