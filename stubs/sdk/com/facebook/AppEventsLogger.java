// Stand-in for the Facebook SDK's app events (no Facebook service here): it logs each call under
// the tag "AppEventsLogger".
package com.facebook;

import android.content.Context;
import android.util.Log;

public class AppEventsLogger {
    public static void activateApp(Context context, String applicationId) {
        Log.i("AppEventsLogger", "activateApp " + applicationId);
    }
}
