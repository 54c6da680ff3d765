// Stand-in for the MediaTek TV framework's service registry (host part): one instance holding the config, channel and
// input services.
package com.mediatek.tv;

import android.content.Context;

import com.mediatek.tv.service.ChannelService;
import com.mediatek.tv.service.ConfigService;
import com.mediatek.tv.service.InputService;

import java.util.HashMap;
import java.util.Map;

public class TVManager {
    private static TVManager instance;
    private final Map<String, Object> services = new HashMap<String, Object>();

    private TVManager() {
        services.put(ConfigService.ConfigServiceName, new ConfigService());
        services.put(ChannelService.ChannelServiceName, new ChannelService());
        services.put(InputService.InputServiceName, new InputService());
    }

    public static synchronized TVManager getInstance() {
        if (instance == null) {
            instance = new TVManager();
        }
        return instance;
    }

    public static TVManager getInstance(Context context) {
        return getInstance();
    }

    public Object getService(String name) {
        return services.get(name);
    }
}
