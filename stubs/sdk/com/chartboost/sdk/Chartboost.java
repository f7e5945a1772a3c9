// Stand-in for the Chartboost ads SDK (no ad service here): it logs each call under the tag
// "Chartboost".
package com.chartboost.sdk;

import android.app.Activity;
import android.util.Log;

public class Chartboost {
    private static final String TAG = "Chartboost";
    private static Chartboost instance;

    public static synchronized Chartboost sharedChartboost() {
        if (instance == null) {
            instance = new Chartboost();
        }
        return instance;
    }

    public void onCreate(Activity activity, String appId, String appSignature, Object delegate) {
        Log.i(TAG, "onCreate " + appId + " " + appSignature);
    }

    public void onStart(Activity activity) {
        Log.i(TAG, "onStart");
    }

    public void onStop(Activity activity) {
        Log.i(TAG, "onStop");
    }

    public void onDestroy(Activity activity) {
        Log.i(TAG, "onDestroy");
    }
}
