package com.vallenor.spartacus;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The expansion-file download service that OurAlarmReceiver starts when a download is needed.
 */
public class OurDownloaderService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
