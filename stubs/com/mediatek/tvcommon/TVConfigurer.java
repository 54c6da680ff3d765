// Stand-in for the MediaTek TVCommon framework's configurer (host part): options from the IntegerOption table over the
// config service's values.
package com.mediatek.tvcommon;

import android.content.Context;

import com.mediatek.tv.TVManager;
import com.mediatek.tv.common.ConfigType;
import com.mediatek.tv.common.ConfigValue;
import com.mediatek.tv.common.TVMException;
import com.mediatek.tv.service.ConfigService;

public class TVConfigurer {
    private static TVConfigurer instance;
    private final ConfigService config = (ConfigService) TVManager.getInstance().getService(ConfigService.ConfigServiceName);

    public static synchronized TVConfigurer getInstance(Context context) {
        if (instance == null) {
            instance = new TVConfigurer();
        }
        return instance;
    }

    /** The option of this name, or null when the table has none. */
    public TVOption getOption(final String name) {
        final IntegerOption option = IntegerOption.contain(name);
        if (option == null) {
            return null;
        }
        return new TVOptionRange<Integer>() {
            public Integer getMin() {
                return option.getMin();
            }

            public Integer getMax() {
                return option.getMax();
            }

            public Integer get() {
                try {
                    return config.getCfg(name).getIntValue();
                } catch (TVMException e) {
                    return option.getDefaultVal();
                }
            }

            public boolean set(Integer value) {
                if (value == null || value < option.getMin() || value > option.getMax()) {
                    return false;
                }
                return write(name, value);
            }
        };
    }

    public boolean[] get3DModeState() throws TVMException {
        int mode = (Integer) getOption(ConfigType.CFG_3D_MODE).get();
        boolean[] state = new boolean[IntegerOption.CFG_3D_MODE.getMax() + 1];
        state[mode] = true;
        return state;
    }

    public void resetFactory() {
        resetUser();
    }

    public void resetUser() {
        for (IntegerOption option : IntegerOption.values()) {
            write(option.getName(), option.getDefaultVal());
        }
    }

    private boolean write(String name, int value) {
        ConfigValue v = new ConfigValue();
        v.setIntValue(value);
        try {
            config.setCfg(name, v);
            return true;
        } catch (TVMException e) {
            return false;
        }
    }
}
