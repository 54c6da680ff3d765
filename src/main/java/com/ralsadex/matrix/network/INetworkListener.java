/*
 * Callback through which workers and NetworkManager deliver NetworkEvent objects.
 */
package com.ralsadex.matrix.network;

public interface INetworkListener {
    void onNetworkEvent(NetworkEvent event);
}
