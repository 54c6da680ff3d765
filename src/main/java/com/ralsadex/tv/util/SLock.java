/*
 * Holds two process-wide boolean flags, a key lock and a TV scan alert, behind one shared
 * instance. The flags are static, so every caller sees the same values.
 */
package com.ralsadex.tv.util;

public class SLock
{
    private static SLock mLock;

    /**
     * Key lock starts off; scan alert starts on until unAlertTVScan is called.
     */
    private static boolean isKeyLocked = false;
    private static boolean alertTVScan = true;
    static {
        mLock = new SLock();
    }

    private SLock ()
    {
    }

    public static SLock getLock ()
    {
        return mLock;
    }

    public synchronized void unKeyLock ()
    {
        isKeyLocked = false;
    }

    public synchronized void keyLock ()
    {
        isKeyLocked = true;
    }

    public boolean isKeyLock ()
    {
        return isKeyLocked;
    }

    public synchronized void unAlertTVScan ()
    {
        alertTVScan = false;
    }

    public synchronized void alertTVScan ()
    {
        alertTVScan = true;
    }

    public boolean isAlertTVScan ()
    {
        return alertTVScan;
    }

}
