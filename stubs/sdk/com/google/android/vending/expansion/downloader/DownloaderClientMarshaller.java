// Stand-in for the expansion-file downloader library (no registry serves it): it checks for the
// app's main expansion file and starts the given download service when that file is missing.
package com.google.android.vending.expansion.downloader;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.io.File;

public class DownloaderClientMarshaller {

    /**
     * Returns whether a download is required; NameNotFoundException when the package can't be
     * looked up.
     */
    public static boolean startDownloadServiceIfRequired(Context context, Intent notificationClient,
            Class<?> serviceClass) throws PackageManager.NameNotFoundException {
        PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        File main = new File(context.getObbDir(), "main." + info.versionCode + "." + info.packageName + ".obb");
        if (main.exists()) {
            return false;
        }
        Log.i("Downloader", "starting " + serviceClass.getName() + " for " + main);
        context.startService(new Intent(context, serviceClass));
        return true;
    }
}
