// Stand-in for the AppsFlyer analytics SDK (no analytics service here): it logs each call under
// the tag "AppsFlyer".
package com.appsflyer;

import android.content.Context;
import android.util.Log;

public class AppsFlyerLib {
    private static final String TAG = "AppsFlyer";

    public static void setAppsFlyerKey(String key) {
        Log.i(TAG, "key " + key);
    }

    public static void setCurrencyCode(String currencyCode) {
        Log.i(TAG, "currency " + currencyCode);
    }

    public static void setAppUserId(String userId) {
        Log.i(TAG, "user " + userId);
    }

    public static void sendTracking(Context context) {
        Log.i(TAG, "tracking");
    }

    public static void sendTrackingWithEvent(Context context, String eventName, String eventValue) {
        Log.i(TAG, "event " + eventName + " " + eventValue);
    }
}
