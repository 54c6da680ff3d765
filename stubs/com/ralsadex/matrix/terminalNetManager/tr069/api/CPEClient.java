/*
 * Stand-in for the TR-069 CPE client (the box's agent that an ACS, a remote server, drives):
 * it only knows the RPC methods whose handlers are in tr069.msg, and lists them.
 */
package com.ralsadex.matrix.terminalNetManager.tr069.api;

public class CPEClient {
    private static final CPEClient INSTANCE = new CPEClient();

    public static CPEClient getInstance() {
        return INSTANCE;
    }

    public String[] getAllMethod() {
        return new String[] {"GetRPCMethods"};
    }
}
