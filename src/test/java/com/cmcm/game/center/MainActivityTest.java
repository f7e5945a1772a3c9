/*
 * Robolectric check of the host's main screen on Wi-Fi with no saved token. It confirms the four
 * button labels in order, then that Login starts CmcmActivity with loginType 1 and state imdemo.
 */
package com.cmcm.game.center;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.Button;

import com.cmcm.game.center.db.TokenDao;
import com.vallenor.spartacus.R;
import com.vallenor.spartacus.host.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsFourButtonsAndLoginOpensTheSignInScreen() {
        Start.connect(ConnectivityManager.TYPE_WIFI);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TokenDao.clearTokens(); // no saved token: the store outlives each Robolectric app in this JVM

        // The ids and words pair up by index; the first id is the view id of the Login button in
        // this layout.
        int[] ids = {R.integer.google_play_services_version, R.id.sh_subs_on_button, R.id.sh_subs_off_button,
                R.id.sh_details_button};
        String[] words = {"Login", "Fast login", "Logout", "Feedback"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(words[i], ((Button) main.findViewById(ids[i])).getText().toString());
        }
        main.findViewById(R.integer.google_play_services_version).performClick();
        // With no saved token the click starts the sign-in activity instead of signing in, and the
        // shadow returns the intent it started.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(CmcmActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("loginType", 0));
        assertEquals("imdemo", started.getStringExtra("state"));
    }
}
