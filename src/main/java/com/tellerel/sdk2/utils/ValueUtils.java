/*
 * Reads KYZH_APPID from the app's manifest meta-data as text. A missing key yields "null" through
 * String.valueOf, and an unknown package yields an empty string.
 */
package com.tellerel.sdk2.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class ValueUtils {
    /** The app id from the manifest's KYZH_APPID meta-data. */
    public static String getAppid(Context context) {
        try {
            return String.valueOf(context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.get("KYZH_APPID"));
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
