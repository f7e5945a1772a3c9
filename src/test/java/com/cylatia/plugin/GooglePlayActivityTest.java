/*
 * Robolectric tests for GooglePlayActivity, the engine-facing activity. They cover start-up
 * binding, purchases through the installed store, sign-in through the SDK, device facts, reports,
 * dialogs and the AndroidPlugin helpers. Calls to the engine and to each third-party SDK are read
 * back from ShadowLog by tag, so a list assertion checks both which calls happened and their
 * order. Each test installs a fresh store and starts on Wi-Fi. start idles the main looper so that
 * work posted during creation has already run.
 */
package com.cylatia.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.cmcm.game.center.CmcmActivity;
import com.cmcm.game.center.CmcmGame;
import com.cmcm.game.center.db.TokenDao;
import com.vallenor.spartacus.R;
import com.vallenor.spartacus.host.StandInStore;
import com.vallenor.spartacus.host.Start;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GooglePlayActivityTest {
    /**
     * The purchase JSON the store hands back; consumption records its purchaseToken, pt1.
     */
    private static final String PURCHASE = "{\"productId\":\"gem\",\"purchaseToken\":\"pt1\"}";
    private final Context app = RuntimeEnvironment.getApplication();
    private StandInStore store;
    private ActivityController<GooglePlayActivity> controller;

    @Before
    public void hostDevice() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Start.connect(ConnectivityManager.TYPE_WIFI);
        // Installed fresh for each test; own, consumed and buyResponse below belong to this
        // instance.
        store = StandInStore.install();
    }

    private GooglePlayActivity start() {
        // setup drives the activity to resumed; the controller is kept so a test can pause, stop
        // and destroy it later.
        controller = Robolectric.buildActivity(GooglePlayActivity.class).setup();
        idle();
        return controller.get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns only the messages for one tag, in the order they were logged.
     */
    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    /**
     * Strips the engine call's prefix and its closing parenthesis, then parses the argument as
     * JSON.
     */
    private static JSONObject validation(String message) throws Exception {
        String prefix = "MithrilRewards.StartIAPValidationAndroid(";
        assertTrue(message, message.startsWith(prefix));
        return new JSONObject(message.substring(prefix.length(), message.length() - 1));
    }

    @Test
    public void startBindsTheStoreStartsTheServicesAndConsumesOwnedPurchases() throws Exception {
        // A purchase owned before start is consumed during start-up and sent to the engine for
        // validation exactly once.
        store.own("gem", PURCHASE, "sig1");
        GooglePlayActivity game = start();
        assertTrue(shadowOf(game.getApplication()).getBoundServiceConnections().contains(game.mServiceConn));
        assertSame(game, game.androidPlugin.context);
        // Start-up stores CmcmGame.fastDid under deviceid in the SDK's preferences file.
        assertEquals(CmcmGame.fastDid, app.getSharedPreferences("com.cmcm.game.center.sp_file", 0).getString("deviceid", null));
        // Each SDK logs its set-up calls under its own tag, and the lists must match exactly, so
        // an extra or missing call fails.
        assertEquals(Arrays.asList("onCreate YOUR_CHARTBOOST_APP_ID YOUR_CHARTBOOST_APP_SIGNATURE", "onStart"), logs("Chartboost"));
        assertEquals(Arrays.asList("connect YOUR_TAPJOY_APP_ID YOUR_TAPJOY_SECRET_KEY"), logs("Tapjoy"));
        assertEquals(Arrays.asList("key YOUR_APPSFLYER_DEV_KEY", "currency USD", "tracking"), logs("AppsFlyer"));
        assertEquals(Arrays.asList("activateApp YOUR_FACEBOOK_APP_ID"), logs("AppEventsLogger"));

        assertEquals(Arrays.asList("pt1"), store.consumed);
        assertEquals(1, logs("UnityPlayer").size());
        JSONObject sent = validation(logs("UnityPlayer").get(0));
        assertEquals(PURCHASE, sent.getString("purchaseData"));
        assertEquals("sig1", sent.getString("dataSignature"));

        // Entries 2 and 3 of that tag's log follow start-up's onCreate and onStart.
        controller.pause().stop().destroy();
        assertEquals(Arrays.asList("onStop", "onDestroy"), logs("Chartboost").subList(2, 4));
        assertTrue(shadowOf(game.getApplication()).getUnboundServiceConnections().contains(game.mServiceConn));
    }

    @Test
    public void purchasesGoThroughTheStoreAndSetTheStatus() throws Exception {
        GooglePlayActivity game = start();
        // Nothing is owned, so start-up consumes nothing and tells the engine nothing.
        assertTrue(store.consumed.isEmpty());
        assertTrue(logs("UnityPlayer").isEmpty());
        // With the store's default buy answer the purchase is refused: an alert appears and the
        // status becomes the failure value.
        game.CallPurchaseProduct("gem");
        idle();
        assertEquals("The Market billing service is not available at this time. You can continue to use this app but "
                + "you won't be able to make purchases.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // The three setters must give three different values, whatever the numbers are.
        int failure = game.GetPurchaseStatus();
        game.DoPurchase();
        int success = game.GetPurchaseStatus();
        game.InitPurchase();
        int none = game.GetPurchaseStatus();
        assertEquals(3, new HashSet<>(Arrays.asList(none, success, failure)).size());

        // A buy answer of 0 makes the activity start the purchase screen for result with request
        // code 1001.
        store.buyResponse = 0;
        game.CallPurchaseProduct("gem");
        assertEquals(1001, shadowOf(game).getNextStartedActivityForResult().requestCode);
        Intent bought = new Intent().putExtra("INAPP_PURCHASE_DATA", PURCHASE).putExtra("INAPP_DATA_SIGNATURE", "sig2");
        // A good result consumes pt1 and sends a validation with the new signature. The status
        // stays as InitPurchase left it.
        game.onActivityResult(1001, Activity.RESULT_OK, bought);
        assertEquals(Arrays.asList("pt1"), store.consumed);
        assertEquals("sig2", validation(logs("UnityPlayer").get(0)).getString("dataSignature"));
        assertEquals(none, game.GetPurchaseStatus());

        // A non-zero RESPONSE_CODE, an intent with no purchase data and a cancelled result each
        // set the failure status and consume nothing, so consumed still holds one token.
        Intent[] failed = {new Intent(bought).putExtra("RESPONSE_CODE", 1), new Intent(), bought};
        int[] results = {Activity.RESULT_OK, Activity.RESULT_OK, Activity.RESULT_CANCELED};
        for (int i = 0; i < failed.length; i++) {
            game.InitPurchase();
            game.onActivityResult(1001, results[i], failed[i]);
            assertEquals(failure, game.GetPurchaseStatus());
        }
        assertEquals(1, store.consumed.size());

        // Request 1008 with result 108 finishes the activity.
        game.onActivityResult(1008, 108, null);
        assertTrue(game.isFinishing());
    }

    @Test
    @Config(qualifiers = "land")
    public void theEngineSignsInAndOutThroughTheSdk() {
        GooglePlayActivity game = start();
        // Clearing the token after start makes CallLogin open the sign-in screen instead of
        // signing in at once.
        TokenDao.clearTokens();
        game.CallLogin();
        idle();
        Intent signIn = shadowOf(game).getNextStartedActivity();
        assertEquals(1, signIn.getIntExtra("loginType", 0));
        Robolectric.buildActivity(CmcmActivity.class, signIn).setup();
        // A callback carrying the state the screen was given completes sign-in. The engine then
        // gets setToken, loginCallBack(true) and ShowWaitingView, in that order.
        shadowOf(CmcmActivity.webView).getWebViewClient().shouldOverrideUrlLoading(CmcmActivity.webView,
                "spartacus://login/callback?access_token=t9&state=" + signIn.getStringExtra("state"));
        List<String> signedIn = Arrays.asList("WWWNetManager.setToken(t9)", "WWWNetManager.loginCallBack(true)",
                "WWWNetManager.ShowWaitingView()");
        assertEquals(signedIn, logs("UnityPlayer"));

        // A token is now saved, so quick login sends the same three calls without opening a
        // screen.
        game.CallQuickLogin();
        idle();
        assertEquals(signedIn, logs("UnityPlayer").subList(3, 6));

        // CallLogOut(1) shows no toast and sends the engine nothing; CallLogOut(0) sends
        // ShowLoginView.
        game.CallLogOut(1);
        idle();
        assertTrue(ShadowToast.shownToastCount() == 0 && logs("UnityPlayer").size() == 6);
        game.CallLogOut(0);
        idle();
        assertEquals("WWWNetManager.ShowLoginView()", logs("UnityPlayer").get(6));
    }

    @Test
    public void theEngineReadsTheDeviceFacts() {
        GooglePlayActivity game = start();
        // The default locale is English, which maps to language code 10.
        assertEquals(10, game.GetLanguage());
        assertEquals(Locale.getDefault().getCountry(), game.GetCountry());
        assertEquals(Build.VERSION.RELEASE, game.GetSystemVersion());
        assertEquals(Build.MANUFACTURER + " " + Build.MODEL, game.GetDeviceNum());

        // GetUDID joins the Wi-Fi MAC and ANDROID_ID with @; GetDeviceId returns ANDROID_ID for
        // this value.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1");
        String mac = ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
        assertEquals(mac + "@a1", game.GetUDID("key"));
        assertEquals("a1", game.GetDeviceId());
        // With this ANDROID_ID, GetDeviceId returns the telephony device id. With no telephony id
        // either, it returns a version-3 UUID string.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setDeviceId("imei1");
        assertEquals("imei1", game.GetDeviceId());
        shadowOf(telephony).setDeviceId(null);
        assertTrue(game.GetDeviceId().matches("[0-9a-f]{8}-[0-9a-f]{4}-3[0-9a-f]{3}-[0-9a-f]{4}-[0-9a-f]{12}"));

        // Wi-Fi gives wifi; on mobile, LTE counts as 3G and EDGE as 2G. The proxy host set below
        // changes the answer to wap, and finally clears it so later tests are unaffected.
        assertEquals("wifi", game.GetNetType());
        Start.connect(ConnectivityManager.TYPE_MOBILE);
        shadowOf(telephony).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        assertEquals("3G", game.GetNetType());
        shadowOf(telephony).setNetworkType(TelephonyManager.NETWORK_TYPE_EDGE);
        assertEquals("2G", game.GetNetType());
        System.setProperty("http.proxyHost", "10.0.0.172");
        try {
            assertEquals("wap", game.GetNetType());
        } finally {
            System.clearProperty("http.proxyHost");
        }
        // With no connected network the answer is the no-network text.
        Start.connect(-1);
        assertEquals("无网络", game.GetNetType());

        // Both read the CPU's maximum frequency: 1.55 GHz and up fights, and shadows at 1 or 2.
        assertEquals(game.ShadowStatus() > 0 ? 1 : 0, game.GetFightStatus());
    }

    @Test
    public void reportsReachTheAnalyticsService() {
        GooglePlayActivity game = start();
        // Start-up writes the first three AppsFlyer entries, so the reports are entries 3 to 6.
        // Registration logs nothing after its trailing space.
        game.ReportRegist();
        game.ReportPurchase(9.99, "u1");
        game.ReportLv(3, "u1");
        game.SetUserID("u1");
        assertEquals(Arrays.asList("event registration ", "event purchase 9.99", "event level level-3", "user u1"),
                logs("AppsFlyer").subList(3, 7));
    }

    @Test
    public void toastsDialogsAndTheFansPageShow() {
        GooglePlayActivity game = start();
        // The key device shows a fixed compatibility message; any other text is shown trimmed.
        game.ShowToast("device");
        idle();
        assertEquals("Your device is not compatible to active this function.", ShadowToast.getTextOfLatestToast());
        game.ShowToast(" hi ");
        idle();
        assertEquals("hi", ShadowToast.getTextOfLatestToast());
        game.ShowAlertDialog("m");
        idle();
        assertEquals("m", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        // The fans page opens in a dialog; the first child of its webview container is a WebView
        // loaded with the given URL.
        game.showFacebookFansView("https://facebook.example/fans");
        idle();
        Dialog fans = ShadowDialog.getLatestDialog();
        assertTrue(fans.isShowing());
        WebView page = (WebView) ((LinearLayout) fans.findViewById(R.id.webview)).getChildAt(0);
        assertEquals("https://facebook.example/fans", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void thePackageCodePathIsTheMainExpansionFile() {
        // Mounting storage makes getObbDir resolve under the sdcard path.
        Start.mountStorage();
        GooglePlayActivity game = start();
        // versionCode is 1 here, so the main expansion file is main.1.<package>.obb, and
        // getPackageCodePath returns its absolute path.
        File obb = new File(game.getObbDir(), "main.1.com.vallenor.spartacus.obb");
        assertTrue(obb.getPath(), obb.getPath().endsWith("/sdcard/Android/obb/com.vallenor.spartacus/" + obb.getName()));
        assertEquals(obb.getAbsolutePath(), game.getPackageCodePath());
    }

    @Test
    public void thePluginFitsTheScreenShowsGamesLogsAndCachesItself() {
        GooglePlayActivity game = start();
        AndroidPlugin plugin = new AndroidPlugin(app);
        // The factor stays 0 until GetDisplayMetrics runs and then follows the screen: 1280 by 800
        // dp gives 0.875, and 1024 by 400 dp gives 0.56.
        assertEquals(0f, plugin.GetFactor(), 0f);
        RuntimeEnvironment.setQualifiers("w1280dp-h800dp-mdpi");
        plugin.GetDisplayMetrics();
        assertEquals(0.875f, plugin.GetFactor(), 1e-4f);
        RuntimeEnvironment.setQualifiers("w1024dp-h400dp-mdpi");
        plugin.GetDisplayMetrics();
        assertEquals(0.56f, plugin.GetFactor(), 1e-4f);

        // Each language maps to its own code, except Spanish, which gets English's 10.
        String[] languages = {"zh", "ja", "fr", "de", "en", "es"};
        int[] codes = {6, 22, 14, 15, 10, 10};
        for (int i = 0; i < languages.length; i++) {
            Configuration config = new Configuration(app.getResources().getConfiguration());
            config.setLocale(new Locale(languages[i]));
            assertEquals(codes[i], new AndroidPlugin(app.createConfigurationContext(config)).GetLanguage());
        }

        // ShowGames opens the package's store page as an ACTION_VIEW intent with the package name
        // in p.
        game.androidPlugin.ShowGames("com.vallenor.spartacus");
        Intent store = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("amzn://apps/android?p=com.vallenor.spartacus", store.getDataString());
        plugin.ShowLog("hello");
        assertEquals(Arrays.asList("hello"), logs("FreyrGames"));
        // GetAndroidPlugin returns the same cached instance on every call, and that instance is
        // not the plugin it was called on.
        AndroidPlugin cached = plugin.GetAndroidPlugin(app);
        assertSame(cached, plugin.GetAndroidPlugin(app));
        assertNotEquals(plugin, cached);
    }
}
