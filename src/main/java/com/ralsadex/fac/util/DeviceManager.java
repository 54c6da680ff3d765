/*
 * Probes the device for removable storage and network links through static methods. get_device
 * scans the /mnt/sd* directories for mounted USB partitions and checks /mnt/sdcard. It stores the
 * results in static fields that the sdcard and usb getters only read back, so those getters report
 * the last scan and keep their initial values until start or get_device has run. The network
 * methods query the system services on every call through a Context the caller passes in.
 */
package com.ralsadex.fac.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.util.Log;

import java.io.File;

public class DeviceManager {
    private static String TAG = "DeviceManager";

    private static DeviceManager instance = new DeviceManager();

    /**
     * These snapshot fields are written by get_device, except wired_status, which get_wired_status
     * writes; sdcard_path stays null and usb_path stays empty until the first scan.
     */
    static boolean sdcard_status = false;
    static boolean usb_status = false;
    static String usb_path = "";
    static String sdcard_path = null;
    static int usb_cnt = 0;
    static boolean wired_status = false;
    static int wifi_status = -1;

    public static DeviceManager getInstance() {
        return instance;
    }

    public static void start() {
        get_device();
    }

    public static boolean get_sdcard_status() {
        return sdcard_status;
    }

    public static String get_usb_path() {
        return usb_path;
    }

    public static boolean get_usb_status() {
        return usb_status;
    }

    public static String get_sdcard_path() {
        return sdcard_path;
    }

    /**
     * The USB and SD card flags are reset first so that a device removed since the previous scan
     * reads as absent; usb_path is not reset and keeps its old value when no /mnt/sd* directory
     * exists.
     */
    public static void get_device() {
        usb_status = false;
        usb_cnt = 0;
        sdcard_status = false;

        // Scan /mnt/sda .. /mnt/sdj for mounted USB partitions
        for (int n = 0; n < 10; n++) {
            String file_path = "/mnt/sd" + (char) (n + 97);
            File file = new File(file_path);

            if (file.exists()) {
                File dir = new File(file_path);

                // An entry is counted when the storage holding it reports MEDIA_MOUNTED; for
                // example, /mnt/sda with two mounted partitions adds 2 to usb_cnt.
                File[] list = dir.listFiles();
                for (int i = 0; i < list.length; i++) {
                    String state1 = Environment.getExternalStorageState(list[i]);
                    Log.i("Lemon  path = ", list[i].getAbsolutePath() + "state1" + state1);
                    // usb_path is overwritten by the first listed entry of each existing
                    // directory, so when /mnt/sda and /mnt/sdc both exist it ends up inside
                    // /mnt/sdc.
                    if (i == 0) {
                        usb_path = list[i].getAbsolutePath();
                    }

                    if (state1.equals(Environment.MEDIA_MOUNTED)) {
                        if (list[i].exists()) {
                            usb_cnt++;
                        }
                    }
                }
            }

            // usb_cnt accumulates across directories and never drops inside the loop, so the value
            // set on the last pass tells whether any mounted partition was found.
            if (usb_cnt > 0) {
                usb_status = true;
            } else {
                usb_status = false;
            }

        }

        String file_path = "/mnt/sdcard";
        sdcard_path = file_path;
        File file = new File(file_path);
        // This is the state of primary external storage, so sdcard_status needs the path to exist
        // and that storage to be mounted; sdcard_path is set even when the check fails.
        String state = Environment.getExternalStorageState();
        if (file.exists() && state.equals(Environment.MEDIA_MOUNTED)) {

            sdcard_status = true;
        }
    }

    /**
     * An empty or whitespace-only path returns false without touching the file system.
     */
    public static boolean fileExists(final String filepath) {
        boolean result = false;

        if (filepath.trim().length() == 0) {
            return (result);
        }

        File file = new File(filepath);
        if (file.exists()) {
            result = true;
        }
        return (result);
    }

    public static void get_wired_status(Context context) {
        if (get_wired_network_status(context)) {
            wired_status = true;
        } else {
            wired_status = false;
        }
    }

    public static int get_wifi_signal_intensity(Context context) {
        WifiManager mWifiManager = (WifiManager) context .getSystemService(Context.WIFI_SERVICE);
        WifiInfo mWifiInfo = mWifiManager.getConnectionInfo();
        // calculateSignalLevel maps the RSSI onto 5 buckets, so the result runs from 0 (weakest)
        // to 4 (strongest).
        return (WifiManager.calculateSignalLevel(mWifiInfo.getRssi(), 5));
    }

    /**
     * This returns true at the first network that is both connected and available, and false when
     * the service or its list is null.
     */
    public static boolean is_network_available(Context ctx) {
        boolean result = false;
        ConnectivityManager cm = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] netinfo = cm.getAllNetworkInfo();
            if (netinfo != null) {
                for (int i = 0; i < netinfo.length; i++) {
                    if (netinfo[i].isConnected() && netinfo[i].isAvailable()) {
                        result = true;
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Wired means either Ethernet or network type 8 is connected; a type the device does not
     * support gives a null NetworkInfo and counts as not connected.
     */
    private static boolean get_wired_network_status(Context mContext) {
        boolean result = false;
        boolean eth = false;
        boolean pppoe = false;
        ConnectivityManager connec = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connec != null) {
            connec.getAllNetworkInfo();
            NetworkInfo allinfo = connec
                    .getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);

            eth = (allinfo != null && allinfo.isConnected()) ? true : false;

            // network type 8: PPPoE on this platform
            NetworkInfo pppoeinfo = connec
                    .getNetworkInfo(8);

            pppoe = (pppoeinfo != null && pppoeinfo.isConnected()) ? true
                    : false;
            result = eth || pppoe ? true : false;
        }
        return result;
    }

    /**
     * Only the first Wi-Fi entry is examined, because the loop breaks there whether or not it is
     * CONNECTED.
     */
    public static boolean is_wifi_connected(Context mContext) {
        boolean result = false;
        Log.d("lyptest", "isWifiConnected");
        ConnectivityManager cm = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] info = cm.getAllNetworkInfo();
            if (cm != null && info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getType() == ConnectivityManager.TYPE_WIFI) {
                        if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                            result = true;
                        }
                        break;
                    }
                }
            }
        }
        return result;
    }
}
