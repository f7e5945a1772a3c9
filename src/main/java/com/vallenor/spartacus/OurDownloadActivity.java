package com.vallenor.spartacus;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.File;

public class OurDownloadActivity {

    /**
     * The app's main expansion file: main.&lt;versionCode&gt;.&lt;package&gt;.obb in its OBB folder.
     */
    public static String getDataXAPKFilePath(Context context) {
        int versionCode;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is always installed.
            throw new IllegalStateException(e);
        }
        String name = "main." + versionCode + "." + context.getPackageName() + ".obb";
        return new File(context.getObbDir(), name).getAbsolutePath();
    }
}
