/*
 * Contract for the worker of one connection mode, which NetworkManager drives to connect,
 * disconnect and change routes.
 */
package com.ralsadex.matrix.network;

interface INetWorker {
    boolean addRouter(String ip);

    boolean connect();

    boolean disconnect();

    String getEth();

    String getMode();

    boolean isParameterReady();

    boolean removeRouter(String ip);

    void syncRouter();
}
