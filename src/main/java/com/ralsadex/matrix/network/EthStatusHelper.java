package com.ralsadex.matrix.network;

import android.util.Log;

/**
 * Static wrappers over native calls. IPv4 values are ints with the first dotted octet in the
 * lowest byte.
 */
@SuppressWarnings("unused")
public class EthStatusHelper {
    private static final String TAG = EthStatusHelper.class.getSimpleName();
    private static EthStatusHelper _helperInstance = null;

    private EthStatusHelper() {

    }

    /* *
     * To add a router to the network table;
     *
     * @param gw        The router ip, which should match the mask
     * @param mask    The mask should match the network address
     * @return true    if added successfully
     * @return false   if added failed
     */
    public static boolean addRouter(String ifName, int gw, int mask) {
        // gw is expected to be a network address that matches mask, as produced by
        // DhcpWorker.addRouter.
        return addRouterNative(ifName, gw, mask);
    }

    private native static boolean addRouterNative(String ifName, int gw, int mask);

    /* *
     * To get the names of all ethernet devices
     *
     * @return a string[] contains device names for all connected ethernet devices
     * @return NULL     if no any ethernet devices
     */
    private native static String[] getAllEthNative();

    /* *
     * To get a ethernet's DNS;
     * The dns address is an integer ip presentation
     */
    public static int[] getDns(String ifName) {
        // Index 0 holds the first DNS server and index 1 the second.
        int[] ret = new int[2];
        ret[0] = getDns1Native(ifName);
        ret[1] = getDns2Native(ifName);

        return ret;
    }

    private native static int getDns1Native(String ifName);

    private native static int getDns2Native(String ifName);

    /* *
     * To get a ethernet's gateway;
     *
     * @return the ip address (integer presentation)
     */
    public static int getGetWay(String ifName) {
        return getGetWayNative(ifName);
    }

    private native static int getGetWayNative(String ifName);

    /* *
     * To get a ethernet's ip
     *
     * @return the ip address (integer presentation)
     */
    public static int getIp(String eth) {
        return getIpNative(eth);
    }

    private native static int getIpNative(String eth);

    /* *
     * To get a ethernet's MAC address
     */
    public static byte[] getMac(String eth) {
        return getMacNative(eth);
    }

    private native static byte[] getMacNative(String eth);

    /* *
     * To get a ethernet's mask;
     *
     * @return the mask (integer presentation)
     */
    public static int getMask(String eth) {
        return getMaskNative(eth);
    }

    private native static int getMaskNative(String ifName);

    /* *
     * To transform a int value to human readable ip presentation
     * ie. the value is get from getDns(),getGetWay(),getIp(),getMask()
     */
    public static String ipIntToStr(int ip) {
        StringBuffer addrString = new StringBuffer("");
        addrString.append(String.valueOf(ip & 0x000000FF));
        addrString.append(".");
        addrString.append(String.valueOf((ip & 0x0000FFFF) >>> 8));
        addrString.append(".");
        addrString.append(String.valueOf((ip & 0x00FFFFFF) >>> 16));
        addrString.append(".");
        // The unsigned shift keeps the top octet in 0..255 even when the int is negative.
        addrString.append(String.valueOf(ip >>> 24));

        return addrString.toString();
    }

    /* *
     * To transform a human readable ip to integer
     */
    public static int ipStrToInt(String ip) {
        int[] addr = new int[4];
        // The input must have three dots; otherwise indexOf returns -1 and substring throws.
        // Non-numeric parts throw NumberFormatException.
        int pos1 = ip.indexOf(".");
        int pos2 = ip.indexOf(".", pos1 + 1);
        int pos3 = ip.indexOf(".", pos2 + 1);

        addr[0] = Integer.valueOf(ip.substring(0, pos1));
        addr[1] = Integer.valueOf(ip.substring(pos1 + 1, pos2));
        addr[2] = Integer.valueOf(ip.substring(pos2 + 1, pos3));
        addr[3] = Integer.valueOf(ip.substring(pos3 + 1));

        return addr[0] | addr[1] << 8 | addr[2] << 16 | addr[3] << 24;
    }

    /* *
     * To check whether a network interface device is exist
     */
    public static boolean isExisted(String ifName) {
        boolean ret = false;
        Log.w(TAG, "isExisted ifName " + ifName);

        /* To check whether the eth is existed */
        String[] eths = getAllEthNative();
        if (null != eths) {
            for (String n : eths) {
                Log.i(TAG, "List eth: " + n);
                if (ifName.equals(n)) {
                    Log.i(TAG, "Found target eth:" + n);
                    ret = true;
                    break;
                }
            }
        } else {
            Log.i(TAG, "null == eths");
        }

        if (!ret) {
            Log.w(TAG, "Eth " + ifName + " not found!");
        }

        return ret;
    }

    /* *
     * To check the network cable is linked/connected
     *
     * @return true if it is connected
     * false otherwise
     */
    public static boolean isLinked(String ifName) {
        return isLinkedNative(ifName);
    }

    /* *
     * To check whether the network cable is plugged
     *
     * @return true if the cable is plugged
     * false otherwise
     */
    public static boolean isPlugin(String eth) {
        return isPluginNative(eth);
    }

    private native static boolean isPluginNative(String eth);

    /* *
     * To delete a router from the network table;
     *
     * @param gw        The router ip, which should match the mask
     * @param mask    The mask should match the network address
     * @return true    removed successfully
     * @return false   removed failed
     */
    public static boolean removeRouter(String ifName, int gw, int mask) {
        return removeRouterNative(ifName, gw, mask);
    }

    private native static boolean removeRouterNative(String ifName, int gw, int mask);

    /* *
     * To set a ethernet's DNS;
     * The dns address is an integer ip presentation
     */
    public static int setDns(String ifName, int dns1, int dns2) {
        return setDnsNative(ifName, dns1, dns2);
    }

    private native static int setDnsNative(String ifName, int dns1, int dns2);

    /* *
     * To set a ethernet's gateway;
     */
    public static int setGetWay(String ifName, int gw) {
        return setGetWayNative(ifName, gw);
    }

    private native static int setGetWayNative(String ifName, int gw);

    /* *
     * To set a ethernet's ip;
     */
    public static int setIp(String ifName, int ip) {
        return setIpNative(ifName, ip);
    }

    private native static int setIpNative(String ifName, int ip);

    /* *
     * To set a ethernet's mask;
     */
    public static int setMask(String ifName, int mask) {
        return setMaskNative(ifName, mask);
    }

    private native static int setMaskNative(String ifName, int mask);

    private native static boolean isLinkedNative(String ifName);
}
