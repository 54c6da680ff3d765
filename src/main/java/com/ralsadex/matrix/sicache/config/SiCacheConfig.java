package com.ralsadex.matrix.sicache.config;

import android.util.Log;

/**
 * Debug output of the SI cache.
 */
public class SiCacheConfig {
    /** Messages of a level above this one are not printed. */
    public static int LOG_LEVEL = 1;

    public static void print(boolean enable, int level, String tag, String msg) {
        if (enable && level <= LOG_LEVEL) {
            Log.d(tag, msg);
        }
    }
}
