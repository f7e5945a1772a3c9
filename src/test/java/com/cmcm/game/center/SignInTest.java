/*
 * Robolectric tests for sign-in. Buttons on MainActivity start CmcmActivity, and the tests drive
 * its web view client by hand with callback, close and redevice URLs. Results are read from
 * toasts, the token store, shared preferences and the URLs the web view loaded. Each test starts
 * on Wi-Fi from a fresh MainActivity with no saved token. Background tasks run inline, so only
 * their main-thread follow-up needs a looper idle. Landscape is the default configuration, and one
 * test switches to portrait.
 */
package com.cmcm.game.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.http.SslError;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.cmcm.game.center.db.TokenDao;
import com.cmcm.game.center.model.Token;
import com.cmcm.game.center.util.ConfigUtil;
import com.cmcm.game.center.util.DeviceInfo;
import com.cmcm.game.center.util.HexEncoder;
import com.vallenor.spartacus.R;
import com.vallenor.spartacus.host.Start;
import com.vallenor.spartacus.host.StubApiServer;

import java.net.URLEncoder;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class SignInTest {
    /**
     * Authorize URL template: STATE becomes imdemo for Login and fastlogin for fast login, and
     * fast login encodes this URL twice and sends it as its callback parameter.
     */
    static final String AUTHORIZE = "https://login.example/oauth2/authorize?client_id=10032&geo=sg&response_type=token"
            + "&redirect_uri=spartacus%3A%2F%2Flogin%2Fcallback&state=STATE&forcelogin=true&display=mobile";
    private MainActivity main;
    private SharedPreferences prefs;

    @Before
    public void startMain() {
        // Runs each AsyncTask's background work on the calling thread, so a request has already
        // reached the server when a click returns, while onPostExecute still waits on the main
        // looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Start.connect(ConnectivityManager.TYPE_WIFI);
        // This is the preferences file that CmcmGame reads the fast-login key and device id from;
        // the tests write and read it directly.
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("com.cmcm.game.center.sp_file", Context.MODE_PRIVATE);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The token store outlives each Robolectric app in this JVM; a device starts with none.
        TokenDao.clearTokens();
    }

    private void click(int id) {
        main.findViewById(id).performClick();
    }

    /**
     * Clicks a button on main and builds the activity it started. getNextStartedActivity gives
     * null when nothing started, so this helper suits only buttons that open the sign-in screen.
     */
    private CmcmActivity openSignIn(int button) {
        click(button);
        return Robolectric.buildActivity(CmcmActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /**
     * CmcmActivity.webView is static, so this reads the view of the sign-in activity created most
     * recently.
     */
    private static String loaded() {
        return shadowOf(CmcmActivity.webView).getLastLoadedUrl();
    }

    /**
     * Calls the installed client the way the web view would; true means the client handled the URL
     * itself instead of letting the page load it.
     */
    private static boolean redirect(String url) {
        WebViewClient client = shadowOf(CmcmActivity.webView).getWebViewClient();
        return client.shouldOverrideUrlLoading(CmcmActivity.webView, url);
    }

    /**
     * Only the start of the toast is matched, so the text after the code is checked only where a
     * test includes it; the actual toast text is the failure message.
     */
    private static void assertToast(String code) {
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("code:" + code));
    }

    @Test
    public void initReadsTheStoredKeyAndDeviceIdAndCountsNullAsNone() {
        // A stored key that is the text null reads as an empty key. An empty stored device id
        // makes init fall back to DeviceInfo's id without writing that id back.
        prefs.edit().putString("CMCM_MOBILE_GAME_DEVICE_KEY", "null").putString("CMCM_MOBILE_GAME_DEVICE_ID", "").commit();
        CmcmGame.init(main);
        assertEquals("", CmcmGame.fastLoginKey);
        assertEquals(DeviceInfo.getDeviceId(main), CmcmGame.fastDid);
        assertEquals("", prefs.getString("CMCM_MOBILE_GAME_DEVICE_ID", null));

        // Non-empty stored values are taken as they are.
        prefs.edit().putString("CMCM_MOBILE_GAME_DEVICE_KEY", "k1").putString("CMCM_MOBILE_GAME_DEVICE_ID", "d1").commit();
        CmcmGame.init(main);
        assertEquals("k1", CmcmGame.fastLoginKey);
        assertEquals("d1", CmcmGame.fastDid);
        assertEquals("sg", ConfigUtil.getProperties().getProperty("GEO"));
    }

    @Test
    public void loginLoadsTheAuthorizePageWithTheDeviceHeaders() {
        openSignIn(R.integer.google_play_services_version);
        // Login uses state imdemo and sends the device headers with the load; the web view stays
        // hidden until a page finishes.
        assertEquals(AUTHORIZE.replace("STATE", "imdemo"), loaded());
        Map<String, String> headers = shadowOf(CmcmActivity.webView).getLastAdditionalHttpHeaders();
        assertEquals("1.0", headers.get("Cli-ver"));
        assertEquals("1", headers.get("Cli-os"));
        assertEquals(Build.VERSION.RELEASE, headers.get("Cli-osver"));
        assertEquals(DeviceInfo.getDeviceId(main), headers.get("Did"));
        assertEquals(Build.MANUFACTURER + " " + Build.MODEL, headers.get("Model"));
        assertEquals("wifi", headers.get("Net-type"));
        assertEquals(View.GONE, CmcmActivity.webView.getVisibility());
    }

    @Test
    public void withoutNetworkLoginFastLoginAndLogoutReport1002() {
        // -1 leaves no connected network, so each of the three buttons must toast 1002 and start
        // nothing.
        Start.connect(-1);
        for (int button : new int[] {R.integer.google_play_services_version, R.id.sh_subs_on_button, R.id.sh_subs_off_button}) {
            click(button);
            assertToast("1002");
            assertNull(shadowOf(main).getNextStartedActivity());
        }
    }

    @Test
    public void aRedirectWithTheStateStoresTheTokenThenLoginSkipsTheScreenUntilLogout() {
        CmcmActivity signIn = openSignIn(R.integer.google_play_services_version);
        // The callback's state matches the one Login sent, so the client consumes the URL, saves
        // t1, toasts 1001 with the token JSON and closes the screen.
        assertTrue(redirect("spartacus://login/callback?access_token=t1&state=imdemo"));
        assertToast("1001main token ={\"token\":\"t1\"}");
        assertTrue(signIn.isFinishing());
        assertEquals("t1", TokenDao.queryToken().getToken());

        // With a saved token, Login and fast login both report success at once and open no screen.
        for (int button : new int[] {R.integer.google_play_services_version, R.id.sh_subs_on_button}) {
            click(button);
            assertToast("1001main token ={\"token\":\"t1\"}");
            assertNull(shadowOf(main).getNextStartedActivity());
        }
        click(R.id.sh_subs_off_button);
        // Logout clears the token at once, and the idle lets the revoke task's follow-up run.
        // Login, now without a token, opens the sign-in screen again.
        shadowOf(Looper.getMainLooper()).idle();
        click(R.integer.google_play_services_version);
        assertEquals(CmcmActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anotherStateReports1003AndTheScreenStays() {
        CmcmActivity signIn = openSignIn(R.id.sh_subs_on_button);
        // A new login with state newer replaces the expected state. The earlier screen's fastlogin
        // callback then no longer matches: the client returns false, toasts 1003, keeps the screen
        // open and saves nothing.
        CmcmGame.login(main, "newer", main);
        assertFalse(redirect("spartacus://login/callback?access_token=t1&state=fastlogin"));
        assertToast("1003");
        assertFalse(signIn.isFinishing());
        assertNull(TokenDao.queryToken());
    }

    @Test
    public void theClientRoutesCloseWebPagesPageEventsAndSslErrors() {
        CmcmActivity signIn = openSignIn(R.integer.google_play_services_version);
        WebViewClient client = shadowOf(CmcmActivity.webView).getWebViewClient();
        // An ordinary https URL is left for the web view to load.
        assertFalse(redirect("https://login.example/next"));
        client.onPageStarted(CmcmActivity.webView, "https://login.example/next", null);
        // The progress bar shows while a page loads; when the page finishes, the bar hides and the
        // web view appears.
        assertEquals(View.VISIBLE, signIn.progressBar.getVisibility());
        client.onPageFinished(CmcmActivity.webView, "https://login.example/next");
        assertEquals(View.GONE, signIn.progressBar.getVisibility());
        assertEquals(View.VISIBLE, CmcmActivity.webView.getVisibility());
        boolean[] cancelled = {false};
        // This handler only records cancel. An SSL error must cancel the load and keep the screen
        // open; the test passes a null SslError.
        client.onReceivedSslError(CmcmActivity.webView, new SslErrorHandler() {
            @Override
            public void cancel() {
                cancelled[0] = true;
            }
        }, null);
        assertTrue(cancelled[0]);
        assertFalse(signIn.isFinishing());
        redirect("cmcm://close");
        assertTrue(signIn.isFinishing());
    }

    @Test
    public void fastLoginSendsANewKeyThenSignsTheDeviceIdWithIt() throws Exception {
        CmcmActivity signIn = openSignIn(R.id.sh_subs_on_button);
        // The first fast login creates the key, 40 lowercase hex digits, and stores it before
        // loading the device URL.
        String key = prefs.getString("CMCM_MOBILE_GAME_DEVICE_KEY", "");
        assertTrue(key, key.matches("[0-9a-f]{40}"));
        // The authorize URL with state fastlogin is URL-encoded twice before it goes into the
        // callback parameter.
        String callback = URLEncoder.encode(URLEncoder.encode(AUTHORIZE.replace("STATE", "fastlogin"), "UTF-8"), "UTF-8");
        String device = "https://login.example/oauth2/authorize/device?&dtype=1&callback=" + callback;
        // A newly made key is sent as key=, followed by the stored device id as did.
        assertEquals(device + "&key=" + key + "&did=" + CmcmGame.fastDid, loaded());
        assertEquals("wifi", shadowOf(CmcmActivity.webView).getLastAdditionalHttpHeaders().get("Net-type"));
        // Finishing the device page, unlike other pages, leaves the web view hidden.
        shadowOf(CmcmActivity.webView).getWebViewClient().onPageFinished(CmcmActivity.webView, device);
        assertEquals(View.GONE, CmcmActivity.webView.getVisibility());
        signIn.finish();

        // On the second fast login the key already exists. The URL carries sign instead: the
        // lowercase-hex HMAC-SHA256 of DeviceInfo's device id, keyed with the key's bytes. did
        // still carries fastDid.
        openSignIn(R.id.sh_subs_on_button);
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key.getBytes(), "HmacSHA256"));
        String sign = HexEncoder.encode(mac.doFinal(DeviceInfo.getDeviceId(main).getBytes()));
        assertEquals(device + "&sign=" + sign + "&did=" + CmcmGame.fastDid, loaded());
    }

    @Test
    public void redeviceStoresANewDeviceIdAndTheTenthGivesUp() {
        CmcmActivity signIn = openSignIn(R.id.sh_subs_on_button);
        // Redirects one to nine each replace fastDid with a new 72-hex-digit id and save it. Each
        // also clears the key, so the device URL reloads with a newly made key.
        for (int i = 1; i < 10; i++) {
            String before = CmcmGame.fastDid;
            redirect("cmcm://redevice");
            assertNotEquals(before, CmcmGame.fastDid);
            assertTrue(CmcmGame.fastDid.matches("[0-9a-f]{72}"));
            assertEquals(CmcmGame.fastDid, prefs.getString("CMCM_MOBILE_GAME_DEVICE_ID", ""));
            // the key was cleared, so the reload sends a new one
            assertTrue(loaded().endsWith("&key=" + CmcmGame.fastLoginKey + "&did=" + CmcmGame.fastDid));
            assertFalse(signIn.isFinishing());
        }
        // This is the URL loaded before the tenth redirect, kept to show that nothing loads after
        // it.
        String last = loaded();
        redirect("cmcm://redevice");
        // The tenth redevice toasts 1002 and closes the screen.
        assertToast("1002");
        assertTrue(signIn.isFinishing());
        // the destroyed web view loads nothing more
        assertTrue(shadowOf(CmcmActivity.webView).wasDestroyCalled());
        assertEquals(last, loaded());
    }

    @Test
    public void theFeedbackPageLoadsInLandscapeAndPortraitShowsNothing() {
        // loginType 3 with region 32 opens the feedback page; its URL carries the client id,
        // device=2, geo and the region as server.
        android.content.Intent feedback = new android.content.Intent(main, CmcmActivity.class)
                .putExtra("loginType", 3).putExtra("region", "32");
        Robolectric.buildActivity(CmcmActivity.class, feedback).setup();
        assertEquals("https://feedback.example/?client_id=10032&device=2&geo=sg&server=32", loaded());

        // In portrait the same intent leaves the activity's content view empty.
        RuntimeEnvironment.setQualifiers("port");
        CmcmActivity portrait = Robolectric.buildActivity(CmcmActivity.class, feedback).setup().get();
        assertEquals(0, ((android.view.ViewGroup) portrait.findViewById(android.R.id.content)).getChildCount());
    }

    @Test
    public void logoutWithoutATokenReports1004AndSendsNothing() {
        // Without a token, logout reports 1004 with an empty token and shows no loading dialog.
        click(R.id.sh_subs_off_button);
        assertToast("1004main token ={\"token\":\"\"}");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestDialog());
    }

    @Test
    public void logoutWithATokenClearsItThenRevokesItWhileTheDialogShows() throws Exception {
        Token token = new Token();
        token.setToken("tok");
        // With a saved token, logout clears it before the revoke request has answered.
        TokenDao.insertToken(token);
        click(R.id.sh_subs_off_button);
        assertNull(TokenDao.queryToken());
        Dialog loading = ShadowDialog.getLatestDialog();
        assertEquals("账号正在登出...", ((TextView) loading.findViewById(R.id.cmcm_loading_tipsView)).getText().toString());
        assertTrue(loading.isShowing());
        // lastRequest joins method, path and body with spaces, so a GET line ends in a space; the
        // token travels in the query.
        assertEquals("GET /1/api/oauth2/revoke?client_ip=0.0.0.0&access_token=tok ", StubApiServer.lastRequest());
        // The revoke answer is handled on the main looper: idling hides the loading dialog and
        // toasts 1004 with the revoked token.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(loading.isShowing());
        assertToast("1004main token ={\"token\":\"tok\"}");
    }


    @Test
    public void anyRevokeAnswerButRet1OrNoAnswerReports1005() {
        // LogoutCallback reports through CmcmGame.callBack, so the callback must be set when it is
        // used without the logout button.
        CmcmGame.callBack = main;
        // A ret other than 1, a body that is not JSON, and no answer at all each count as a failed
        // revoke.
        for (String answer : new String[] {"{\"ret\":0}", "<html>", null}) {
            // Cleared so that the toast checked comes from this pass of the loop.
            ShadowToast.reset();
            new LogoutCallback("tok").onResult(answer);
            assertToast("1005main token ={\"token\":\"tok\"}");
        }
    }
}
