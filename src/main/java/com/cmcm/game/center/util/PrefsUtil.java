/*
 * Reads and writes strings in private shared preferences. putString always uses the
 * com.cmcm.game.center.sp_file file, while getString takes the file name from the caller.
 */
package com.cmcm.game.center.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefsUtil {

    public static void putString(final Context context, final String key,
            final String value) {
        SharedPreferences prefs = context.getSharedPreferences("com.cmcm.game.center.sp_file",
        		Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putString(key, value);
        editor.commit();
    }

    public static String getString(final Context context, final String file, final String key) {
        SharedPreferences prefs = context.getSharedPreferences(file,
        		Context.MODE_PRIVATE);
        // A missing key returns the literal text "null", not null; DeviceInfo tests for that.
        return prefs.getString(key, "null");
    }

}
