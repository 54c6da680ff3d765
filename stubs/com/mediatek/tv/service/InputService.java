// Stand-in for the MediaTek TV framework's input service (host part): the screen outputs and their mute property.
package com.mediatek.tv.service;

import java.util.HashMap;
import java.util.Map;

public class InputService {
    public static final String InputServiceName = "InputService";
    private final Map<String, Object> properties = new HashMap<String, Object>();

    public String[] getScreenOutputs() {
        return new String[] { "main", "sub" };
    }

    public void setOutputProperty(String output, int property, Object value) {
        properties.put(output + ":" + property, value);
    }
}
