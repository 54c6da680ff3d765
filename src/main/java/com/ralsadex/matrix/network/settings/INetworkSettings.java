package com.ralsadex.matrix.network.settings;

import java.util.List;

/* The user's network settings NetworkManager connects with */
public interface INetworkSettings {
    /* "DHCP" is the only mode handled */
    String getConnectMode();

    String getEthName();

    List<DhcpOption> getDhcpOptions();

    class DhcpOption {
        public String cmd;
        public String option;
        public String value;
    }
}
