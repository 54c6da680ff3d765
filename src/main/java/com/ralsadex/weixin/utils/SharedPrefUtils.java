/*
 * Stores a set of package names in a private preferences file and reads it back in three forms: an
 * array, a name-to-version-code map, or that map serialized to JSON with Jackson. saveAppList
 * writes the set. Each reader goes through getOtherAppSet, which returns null until something has
 * been saved. getOtherAppMap keeps the last non-empty set in a static array that later calls
 * reuse.
 */
package com.ralsadex.weixin.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.ralsadex.weixin.commons.CommonsFun;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.codehaus.jackson.map.ObjectMapper;

public class SharedPrefUtils {

    private final static String TAG = SharedPrefUtils.class.getSimpleName();

    ////////////////////////////////////////////////////////////////////////
    // Shared Prefenece Key Definition
    private static final String SP_APP_LIST = "appList";
    // others app
    private static String[] otherAppArr = new String[] {};

    /*
     * getAllApps()
     * get all app
     */
    public static String[] getAllApps(Context context) {
        Set<String> set = getOtherAppSet(context);
        String[] appArr = {};
        // No saved set yet gives an empty array rather than null.
        if (set == null) {
            appArr = new String[0];
        } else {
            appArr = set.toArray(new String[set.size()]);
        }

        return appArr;
    }

    /**
     * getOtherApps()
     * get other apps of package name and its version code
     *
     * @param context
     * @return jsonStr
     */
    public static String getOtherApps(Context context) {

        Map<String, Integer> appsMap = getOtherAppMap(context);

        ObjectMapper objectMapper = new ObjectMapper();
        String jsonStr = "";
        try {
            // Serializes as a JSON object, e.g. one package with version 5 becomes {"pkg":5}. A
            // serialization error leaves the empty string.
            jsonStr = objectMapper.writeValueAsString(appsMap);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (jsonStr == null) {
            jsonStr = "";
        }
        Log.d(TAG, "getOtherApps==>" + jsonStr);
        return jsonStr;
    }

    /**
     * get other apps with their version codes
     *
     * @param context
     * @return appsMap
     */
    public static Map<String, Integer> getOtherAppMap(Context context) {

        Set<String> set = getOtherAppSet(context);
        if (set != null && set.size() > 0) {
            otherAppArr = set.toArray(new String[0]);
        }

        Map<String, Integer> appsMap = new HashMap<String, Integer>();
        for (int i = 0; i < otherAppArr.length; i++) {
            // Version codes come from CommonsFun.getVersionCode on every call; only the package
            // names are persisted.
            appsMap.put(otherAppArr[i], CommonsFun.getVersionCode(context, otherAppArr[i]));
        }

        return appsMap;
    }

    /**
     * save video app set
     *
     * @param context Context
     */
    public static void saveAppList(Context context, final String[] appArr) {
        Log.d(TAG, "saveVideoAppList...");
        // A null or empty array leaves the stored set untouched, so this method cannot clear the
        // list.
        if (appArr == null || appArr.length < 1) {
            return;
        }

        // Duplicate names collapse in the set, and the new set replaces the stored one under the
        // same key.
        Set<String> set = new HashSet<String>();
        for (int i = 0; i < appArr.length; i++) {
            set.add(appArr[i]);
        }

        SharedPreferences sp = context.getSharedPreferences(SP_APP_LIST, context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();

        edit.putStringSet("applist", set);
        // commit writes synchronously on the calling thread.
        edit.commit();
    }

    /**
     * getOtherAppSet()
     * get other app list
     *
     * @param context
     * @return set
     */
    private static Set<String> getOtherAppSet(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_APP_LIST, context.MODE_PRIVATE);
        Set<String> set = null;
        if (sp != null) {
            set = sp.getStringSet("applist", null);
        }
        return set;
    }

}
