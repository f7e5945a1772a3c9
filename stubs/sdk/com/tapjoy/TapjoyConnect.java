// Stand-in for the Tapjoy SDK (no ad service here): it logs each call under the tag "Tapjoy".
package com.tapjoy;

import android.content.Context;
import android.util.Log;

public class TapjoyConnect {
    public static void requestTapjoyConnect(Context context, String appId, String secretKey) {
        Log.i("Tapjoy", "connect " + appId + " " + secretKey);
    }
}
