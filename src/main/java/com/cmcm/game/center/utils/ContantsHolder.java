/*
 * Collects shared string constants: HTTPS endpoint bases for login, feedback, account binding,
 * token verification and revocation, and store receipt and order calls, plus a properties file
 * name, stored-value keys, a log directory and configuration key names. All are compile-time
 * constants, so Java inlines them into classes that read them, and those classes must be
 * recompiled when a value changes.
 */
package com.cmcm.game.center.utils;

public class ContantsHolder {

	public static final String RESPONSE_TYPE = "token";
	
		
	/**
	 * Several bases end in '?', so query parameters go straight after them with no extra '?'; the
	 * pay and account endpoints further down have no '?'.
	 */
	public static final String HOST_URL = "https://open.gamesdk.example/oauth2/authorize?";	
	
	public static final String HOST_FAST_LOGIN_URL = "https://ptlogin.gamesdk.example/api/fast?";
	public static final String HOST_FEED_BACK_URL = "https://feedback.gamesdk.example/?";
	public static final String HOST_FAST_BIND_URL = "https://ptlogin.gamesdk.example/user/bind?";
	public static final String HOST_TOKEN_VERIFY = "https://open.gamesdk.example/1/api/oauth2/verify?";
	public static final String HOST_FAST_LOGIN_REDIRECT = "https://open.gamesdk.example/api/ptlogin?";
	public static final String HOST_FB_URL = "https://open.gamesdk.example/third/oauth2/login?";
	public static final String HOST_GOOGLE_PLAY_VERIFY = "https://pay.gamesdk.example/1/api/gp/verify";
	public static final String HOST_GOOGLE_PLAY_ORDER = "https://open.gamesdk.example/1/api/pay/gp/order";
	
	/**
	 * Each store has a pair of endpoints: a receipt endpoint on the pay host and an order endpoint
	 * on the open host, as with the Google Play pair above.
	 */
	public static final String HOST_GET_TSTORE_RECEIPT = "https://pay.gamesdk.example/1/api/tstore/receipt";
	public static final String HOST_GET_TSTORE_ORDER = "https://open.gamesdk.example/1/api/pay/tstore/order";
	
	public static final String HOST_GET_KT_RECEIPT = "https://pay.gamesdk.example/1/api/kt/receipt";
	public static final String HOST_GET_KT_ORDER = "https://open.gamesdk.example/1/api/pay/kt/order";
	
	public static final String HOST_GET_NAVER_RECEIPT = "https://pay.gamesdk.example/1/api/naver/receipt";
	public static final String HOST_GET_NAVER_ORDER = "https://open.gamesdk.example/1/api/pay/naver/order";
	
	public static final String HOST_CHECK_ORDER = "https://open.gamesdk.example/1/api/pay/order_result";
	
	public static final String HOST_REVOKE_URL = "https://open.gamesdk.example/1/api/oauth2/revoke";
	
	public static final String HOST_SWITCH_LOGIN_TYPE = "https://open.gamesdk.example/1/api/account/is_device_bind";
	
	public static final String CMCM_CONFIG = "cmcmconfig.properties";
	
	public static final String LOGIN_TYPE = "login_type";
	public static final String DEVICE_ID = "deviceid";
	public static final String FAST_LOGIN_KEY = "cmcm_";
	public static final String FAST_LOGIN_KEY_SP = "CMCM_MOBILE_GAME_DEVICE_KEY";
	
	/**
	 * The path starts and ends with '/', so a file name can be appended without adding a
	 * separator.
	 */
	public static final String DIR_LOG = "/.cmcm/loginSdk/log/";
	
	public static final String FAST_DID_KEY  = "CMCM_MOBILE_GAME_DEVICE_ID";
	
	/**
	 * Key names are case-sensitive strings, so any lookup must match them exactly.
	 */
	public static final String KEY_CLIENT_ID = "CLIENT_ID";
	public static final String KEY_SCOPE = "SCOPE";
	public static final String KEY_DISPLAY = "DISPLAY";
	
	public static final String KEY_GEO = "GEO";
	public static final String KEY_ALPHA = "ALPHA";
	
	public static final String KEY_LOGIN_CALLBACK = "LOGIN_CALLBACK";
	
	public static final String KEY_NEED_FAST_LOGIN = "NEED_FAST_LOGIN";
	
	public static final String KEY_PAY_SWITCH = "PAY_SWITCH";
	/**
	 * These values are spelled NAVAR, not NAVER, and lookups must use them as written.
	 */
	public static final String KEY_NAVER_APP_KEY = "NAVAR_IAP_KEY";
	public static final String KEY_NAVER_APP_CODE = "NAVAR_APP_CODE";
	
	
}
