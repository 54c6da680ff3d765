package com.ralsadex.matrix.network.settings;

import android.os.SystemProperties;

import java.util.ArrayList;
import java.util.List;

/* The box's network settings, read from its system properties on every call:
   persist.sys.net.mode (default DHCP), persist.sys.net.eth (default eth0) and
   persist.sys.net.dhcp.options, a list "cmd,option,value;cmd,option,value" */
public class BoxNetworkSettings implements INetworkSettings {
    public static final String KEY_MODE = "persist.sys.net.mode";
    public static final String KEY_ETH = "persist.sys.net.eth";
    public static final String KEY_DHCP_OPTIONS = "persist.sys.net.dhcp.options";

    @Override
    public String getConnectMode() {
        return SystemProperties.get(KEY_MODE, "DHCP");
    }

    @Override
    public String getEthName() {
        return SystemProperties.get(KEY_ETH, "eth0");
    }

    @Override
    public List<DhcpOption> getDhcpOptions() {
        List<DhcpOption> options = new ArrayList<DhcpOption>();
        for (String item : SystemProperties.get(KEY_DHCP_OPTIONS, "").split(";")) {
            String[] parts = item.split(",", 3);
            if (parts.length == 3) {
                DhcpOption option = new DhcpOption();
                option.cmd = parts[0].trim();
                option.option = parts[1].trim();
                option.value = parts[2].trim();
                options.add(option);
            }
        }
        return options;
    }
}
