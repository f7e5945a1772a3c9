/*
 * Checks under Robolectric that the alarm receiver starts OurDownloaderService while the app's OBB
 * folder lacks the main expansion file, and starts nothing once an empty file of that name is
 * created there.
 */
package com.vallenor.spartacus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.vallenor.spartacus.host.Start;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OurAlarmReceiverTest {

    @Test
    public void theAlarmStartsTheDownloadOnlyWhileTheMainExpansionFileIsMissing() throws Exception {
        Start.mountStorage();
        Application app = RuntimeEnvironment.getApplication();
        new OurAlarmReceiver().onReceive(app, new Intent());
        assertEquals(OurDownloaderService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        File main = new File(app.getObbDir(), "main.1.com.vallenor.spartacus.obb");
        assertTrue(main.createNewFile());
        new OurAlarmReceiver().onReceive(app, new Intent());
        // getNextStartedService removes each intent it returns, so the first start, already taken
        // above, is gone and null here means the second receive started no service.
        assertNull(shadowOf(app).getNextStartedService());
    }
}
