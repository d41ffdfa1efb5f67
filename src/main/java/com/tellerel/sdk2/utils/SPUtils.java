/*
 * Stores strings in the private "kyzh_sdk" preferences file, which the tests read back. apply()
 * updates memory at once and writes to disk in the background.
 */
package com.tellerel.sdk2.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtils {
    public static final String KYZH_PRE_TOKEN = "kyzh_pre_token";
    public static final String KYZH_UID = "kyzh_uid";

    private final SharedPreferences preferences;

    public SPUtils(Context context) {
        preferences = context.getSharedPreferences("kyzh_sdk", Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
