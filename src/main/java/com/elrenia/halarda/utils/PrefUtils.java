/*
 * Static helpers that each reopen the same private SharedPreferences file, "halarda", rather than
 * holding on to it. Writes use apply, so the value is visible to the next read at once and reaches
 * disk later.
 */
package com.elrenia.halarda.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored values: the rate prompt's "flag_rate", and the device id and token that the
 * device registration sends.
 */
public class PrefUtils {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("halarda", Context.MODE_PRIVATE);
    }

    public static int LoadIntRate(Context context) {
        // Returns 0 when the key was never written.
        return prefs(context).getInt("flag_rate", 0);
    }

    public static void SaveInt(String key, int value, Context context) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static String getDeviceToken(Context context) {
        // Returns null until a token has been stored.
        return prefs(context).getString("device_token", null);
    }

    public static String getDeviceId(Context context) {
        return prefs(context).getString("device_id", null);
    }
}
