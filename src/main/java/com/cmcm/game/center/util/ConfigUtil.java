/*
 * Holds one static Properties shared by the whole app, filled from the cmcmconfig.properties asset
 * by loadConfig; until that runs, getProperties returns it empty.
 */
package com.cmcm.game.center.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public final class ConfigUtil {
    private static Properties properties = new Properties();

    public static Properties getProperties() {
        return properties;
    }

    public static void loadConfig(final Context context) {
        
        InputStream inputStream = null;

        try {
            inputStream = context.getAssets().open(
                    "cmcmconfig.properties");
            // A read error is swallowed, leaving whatever was loaded so far; the stream is still
            // closed in finally.
            properties.load(inputStream);
        } catch (IOException e) {
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
        }
    }

}
