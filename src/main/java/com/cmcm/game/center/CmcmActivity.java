/*
 * Hosts a WebView that runs the sign-in flow. onCreate reads the state, region and loginType
 * extras, builds an authorize, device-login or feedback URL from ConfigUtil properties and device
 * data, and loads it, adding request headers for the login types. The static webView and the
 * package-visible fields (container, progressBar, tokenHolder, state, loginType, redevice
 * counters) are shared with CmcmWebViewClient, which acts on the page's redirects. That client
 * also calls buildDeviceLoginUrl and buildHeaders to reload the device page, and buildTokenJson
 * wraps the token in each login and logout result. CmcmGame.init must run first so the
 * configuration and device key are loaded.
 */
package com.cmcm.game.center;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.cmcm.game.center.model.Token;
import com.cmcm.game.center.util.DeviceInfo;
import com.cmcm.game.center.util.HexEncoder;
import com.cmcm.game.center.util.ConfigUtil;
import com.cmcm.game.center.util.PrefsUtil;
import com.cmcm.game.center.util.RandomUtil;
import com.cmcm.game.center.util.ResourceUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class CmcmActivity extends Activity {

	/**
	 * Static so CmcmWebViewClient can reach it; each new instance of this activity overwrites it
	 * in onCreate.
	 */
	public static WebView webView;
	ProgressBar progressBar;
	Token tokenHolder = new Token();
	String state;
	int loginType;
	public Activity activity;
	RelativeLayout container;
	private View contentView;
	private String region;
	int maxRedeviceCount = 10;
	int redeviceCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		activity = this;
		Intent intent = getIntent();
		// state is sent in the authorize URL, and the token redirect is later accepted only if its
		// state equals CmcmGame.stateTemp.
		state = intent.getStringExtra("state");
		region = intent.getStringExtra("region");
		// Defaults to 0 when the extra is absent, and 0 matches no branch below, so no page is
		// loaded.
		loginType = intent.getIntExtra("loginType", 0);

		LayoutInflater inflater = LayoutInflater.from(activity);
		// All setup, including loading a page, happens only in landscape orientation; in any other
		// orientation the activity sets no content view.
		if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			contentView = inflater.inflate(ResourceUtil.getResourceId(activity, "cmcm_game_center", "layout"), null);
			container = (RelativeLayout) contentView.findViewById(ResourceUtil.getResourceId(activity, "cmcm_relay", "id"));
			progressBar = (ProgressBar) contentView.findViewById(ResourceUtil.getResourceId(activity, "cmcm_loadingBar", "id"));
			webView = (WebView) contentView.findViewById(ResourceUtil.getResourceId(activity, "cmcm_webview", "id"));
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
			webView.getSettings().setLoadWithOverviewMode(true);
			webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
			webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
			webView.getSettings().setDefaultTextEncodingName("utf-8");
			webView.setBackgroundColor(Color.TRANSPARENT);
			webView.requestFocus(View.FOCUS_DOWN);
			webView.getSettings().setUseWideViewPort(true);
			webView.requestFocusFromTouch();
			// This later call leaves wide view port disabled, overriding the true set a few lines
			// above.
			webView.getSettings().setUseWideViewPort(false);
			webView.getSettings().setSupportZoom(false);
			webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
			// Kept hidden until onPageFinished decides whether to show it.
			webView.setVisibility(View.GONE);
			activity.setContentView(contentView);

			String url = "";
			Map<String, String> extraHeaders = null;
			// 1 loads the authorize page, 2 the device-login page, 3 the feedback page without
			// extra headers, and 4 loads an empty URL.
			if (loginType == 1) {
				url = buildAuthorizeUrl(ConfigUtil.getProperties().getProperty("CILENT_ID"), this.state,
						ConfigUtil.getProperties().getProperty("LOGIN_CALLBACK"));
				extraHeaders = buildHeaders(CmcmActivity.this.activity);
				webView.loadUrl(url, extraHeaders);
			} else if (loginType == 2) {
				url = buildDeviceLoginUrl(this.activity, state);
				extraHeaders = buildHeaders(this.activity);
				webView.loadUrl(url, extraHeaders);
			} else if (loginType == 3) {
				url = buildFeedbackUrl();
				webView.loadUrl(url);
			} else if (loginType == 4) {
				url = "";
				webView.loadUrl(url);
			}
			// The client is attached after loadUrl is issued; it was built during construction and
			// already holds a reference to this instance.
			webView.setWebViewClient(webViewClient);
		}
	}

	/**
	 * Initialized with the other fields before onCreate runs, keeping a back reference to this
	 * activity.
	 */
	private WebViewClient webViewClient = new CmcmWebViewClient(this);

	/**
	 * 构造登入url
	 */
	private static String buildAuthorizeUrl(String clientId, String state, String redirectUrl) {
		// Every parameter name is appended even when its value is empty, so each key is always
		// present. Example: clientId "abc" and state "a b" give client_id=abc and state=a+b, since
		// URLEncoder turns spaces into '+'. Returns null if UTF-8 is reported unsupported.
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("https://login.example/oauth2/authorize?");
			sb.append("client_id=");

			if (!TextUtils.isEmpty(clientId)) {
				sb.append(URLEncoder.encode(clientId, "UTF-8"));
			}
			sb.append("&geo=");
			// GEO and DISPLAY come from the loaded properties, so ConfigUtil.loadConfig must
			// already have run.
			String geo = ConfigUtil.getProperties().getProperty("GEO");
			if (!TextUtils.isEmpty(geo)) {
				sb.append(URLEncoder.encode(geo, "UTF-8"));
			}

			sb.append("&response_type=");
			sb.append(URLEncoder.encode("token", "UTF-8"));

			sb.append("&redirect_uri=");
			if (!TextUtils.isEmpty(redirectUrl)) {
				sb.append(URLEncoder.encode(redirectUrl, "UTF-8"));
			}
			sb.append("&state=");
			if (!TextUtils.isEmpty(state)) {
				sb.append(URLEncoder.encode(state, "UTF-8"));
			}
			sb.append("&forcelogin=");
			sb.append("true");

			sb.append("&display=");
			String display = ConfigUtil.getProperties().getProperty("DISPLAY");
			if (!TextUtils.isEmpty(display)) {
				sb.append(URLEncoder.encode(display, "UTF-8"));
			}

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
		return sb.toString();
	}

	/**
	 * 设备登陆
	 * 
	 */
	static String buildDeviceLoginUrl(Activity activity, String state) {

		// The normal authorize URL is built first; it becomes the callback the device endpoint is
		// given.
		String orgUrl = buildAuthorizeUrl(ConfigUtil.getProperties().getProperty("CILENT_ID"), state, ConfigUtil.getProperties()
				.getProperty("LOGIN_CALLBACK"));
		// Encoded here with the platform default charset and again with UTF-8 below, so the
		// callback value is sent doubly percent-encoded.
		String redirectUrl = URLEncoder.encode(orgUrl);
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("https://login.example/oauth2/authorize/device?");
			sb.append("&dtype=");
			sb.append(1);
			sb.append("&callback=");
			sb.append(URLEncoder.encode(redirectUrl, "UTF-8"));
			// A stored key that is non-empty and not the literal "null" leads to a sign derived
			// from it. Otherwise a new random key is created, saved in preferences and sent as
			// key, so the next call takes the signing branch.
			if (CmcmGame.fastLoginKey != null && !TextUtils.isEmpty(CmcmGame.fastLoginKey) && !"null".equals(CmcmGame.fastLoginKey)) {
				// Computes HMAC-SHA256 over the device id, keyed with the stored fast login key that
				// an earlier call sent. The result is sent hex-encoded as "sign".
				String deviceId = DeviceInfo.getDeviceId(activity);
				byte[] src = deviceId.getBytes();
				byte[] keyBytes = CmcmGame.fastLoginKey.getBytes();
				final String HMAC_ALGORITHM = "HmacSHA256";
				SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, HMAC_ALGORITHM);
				final Mac mac = Mac.getInstance(secretKeySpec.getAlgorithm());
				mac.init(secretKeySpec);
				final byte[] rawHmac = mac.doFinal(src);
				String sign = HexEncoder.encode(rawHmac);
				sb.append("&sign=");
				sb.append(URLEncoder.encode(sign, "UTF-8"));
			} else {
				CmcmGame.fastLoginKey = RandomUtil.generateRandomHex();
				PrefsUtil.putString(activity, "CMCM_MOBILE_GAME_DEVICE_KEY", CmcmGame.fastLoginKey);
				sb.append("&key=");
				sb.append(URLEncoder.encode(CmcmGame.fastLoginKey, "UTF-8"));
			}
			sb.append("&did=");
			// fastDid is read from CmcmGame; init sets it and the redevice handler replaces it.
			sb.append(URLEncoder.encode(CmcmGame.fastDid, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		return sb.toString();
	}

	/**
	 * 加载客服反馈页面
	 * 
	 */
	private String buildFeedbackUrl() {
		// device is always 2 and server takes the region extra from the launching intent.
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("https://feedback.example/?");
			sb.append("client_id=");
			sb.append(URLEncoder.encode(ConfigUtil.getProperties().getProperty("CILENT_ID"), "UTF-8"));
			sb.append("&device=");
			sb.append(2);
			sb.append("&geo=");
			if (!TextUtils.isEmpty(ConfigUtil.getProperties().getProperty("GEO"))) {
				sb.append(URLEncoder.encode(ConfigUtil.getProperties().getProperty("GEO"), "UTF-8"));
			}
			sb.append("&server=");
			sb.append(URLEncoder.encode(region, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

	/**
	 * 添加请求的默认头信息
	 */
	static Map buildHeaders(Activity activity) {
		// Raw map that WebView.loadUrl sends as extra HTTP headers; Cli-os is fixed at "1" and the
		// other values come from DeviceInfo for the given activity.
		Map headers = new HashMap();
		headers.put("Cli-ver", DeviceInfo.getAppVersionName(activity));
		headers.put("Cli-os", "1");
		headers.put("Cli-osver", DeviceInfo.getOsVersion());
		headers.put("Did", DeviceInfo.getDeviceId(activity));
		headers.put("Model", DeviceInfo.getDeviceModel());
		headers.put("Net-type", DeviceInfo.getNetworkType(activity));
		return headers;
	}

	/**
	 * 把token包装成json串
	 * 
	 * @param jsonStr
	 *            token
	 */
	public static String buildTokenJson(String jsonStr) {
		// {"token":jsonStr}
		JSONObject jsonObject = new JSONObject();
		// Example: "abc" becomes {"token":"abc"}. A null token gives {} because put with a null
		// value removes the key; null is returned only if put throws.
		try {
			jsonObject.put("token", jsonStr);
			return jsonObject.toString();
		} catch (JSONException e) {
		}
		return null;
	}
}
