/*
 * Builds the GET URLs used for account login: an OAuth2 authorize URL filled from configured
 * properties, a fast-login URL that wraps it, a bind URL and a login-type query URL. fastLogin
 * calls login and base64-encodes its result into a redirect target. It then signs the device id
 * with the stored fast-login key, or creates a key and keeps it in CmcmGame.info and shared
 * preferences. bind signs with that same key, so it needs a key already set. No method sends a
 * request; each only returns URL text.
 */
package com.cmcm.game.center.account;

import android.app.Activity;
import android.text.TextUtils;

import com.cmcm.game.center.CmcmGame;
import com.cmcm.game.center.utils.Base64;
import com.cmcm.game.center.utils.DeviceHelper;
import com.cmcm.game.center.utils.LogUtils;
import com.cmcm.game.center.utils.PropertiesUtil;
import com.cmcm.game.center.utils.SPValueHandler;
import com.cmcm.game.center.utils.SignTools;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

public class AccountLogin {

	private static final String TAG = "AccountLogin";

	/**
	 * Base address for the device-binding check; loginType appends the access token to it as a
	 * query parameter.
	 */
	private static final String LOGIN_TYPE_REQUEST = "https://accounts.example/1/api/account/is_device_bind";
	
	/**
	 * 组成授权登录地址
	 * 
	 * @param state
	 * @return
	 */
	public static String login(String state) {
		// Every parameter name is always appended, and a missing or empty property leaves its
		// value blank: with CLIENT_ID "abc" and GEO unset the URL starts
		// "...authorize?client_id=abc&geo=&response_type=token".
		StringBuilder loginURL = new StringBuilder();
		try {
			loginURL.append("https://accounts.example/oauth2/authorize?");
			loginURL.append("client_id=");
			if (TextUtils.isEmpty(PropertiesUtil.get().getProperty("CLIENT_ID"))) {
				loginURL.append("");
			} else {
				loginURL.append(URLEncoder.encode(PropertiesUtil.get().getProperty("CLIENT_ID"), "UTF-8"));
			}
			loginURL.append("&geo=");
			String geo = PropertiesUtil.get().getProperty("GEO");
			if (TextUtils.isEmpty(geo)) {
				loginURL.append("");
			} else {
				loginURL.append(URLEncoder.encode(geo, "UTF-8"));
			}
			loginURL.append("&response_type=");
			loginURL.append(URLEncoder.encode("token", "UTF-8"));
			loginURL.append("&redirect_uri=");
			if (TextUtils.isEmpty(PropertiesUtil.get().getProperty("LOGIN_CALLBACK"))) {
				loginURL.append("");
			} else {
				loginURL.append(URLEncoder.encode(PropertiesUtil.get().getProperty("LOGIN_CALLBACK"), "UTF-8"));
			}
			loginURL.append("&state=");
			if (TextUtils.isEmpty(state)) {
				loginURL.append("");
			} else {
				loginURL.append(URLEncoder.encode(state, "UTF-8"));
			}
			// forcelogin is fixed to true, and the fastlogin value below is appended raw, without
			// URL encoding.
			loginURL.append("&forcelogin=");
			loginURL.append("true");
			loginURL.append("&display=");
			String display = PropertiesUtil.get().getProperty("DISPLAY");
			if (TextUtils.isEmpty(display)) {
				loginURL.append("");
			} else {
				loginURL.append(URLEncoder.encode(display, "UTF-8"));
			}
			loginURL.append("&fastlogin=");
			String fastlogin = PropertiesUtil.get().getProperty("NEED_FAST_LOGIN");
			if (TextUtils.isEmpty(fastlogin)) {
				loginURL.append("");
			} else {
				loginURL.append(fastlogin);
			}
		} catch (UnsupportedEncodingException e) {
			// An encoding failure makes the whole method return null rather than a partial URL.
			e.printStackTrace();
			return null;
		}
		LogUtils.v(TAG, "login&forcelogin请求URL:"+loginURL.toString());
		return loginURL.toString();
	}
	
	/**
	 * 组成快速登录地址
	 * @param act
	 * @param state
	 * @return
	 */
	public static String fastLogin(Activity act, String state) {
		// Records the chosen login type in shared preferences before any URL is built.
		SPValueHandler.putString(act, "login_type", "fastlogin");
		LogUtils.v(TAG, "fastLogin get请求:"+state);
		String callback = AccountLogin.login(state);
		LogUtils.v(TAG, "fastLogin callback:"+callback);
		//拼接用户登录地址
		
		String afterEncode = Base64.encode(callback.getBytes());
		// The authorize URL is base64-encoded and every '=' is stripped before it becomes the
		// refer value; this target is then URL-encoded again as the redirect parameter below.
		String target ="https://accounts.example/api/ptlogin?" + "refer="+afterEncode.replace("=", "");   
		LogUtils.v(TAG, "fastLogin afterEncode:"+afterEncode);
		LogUtils.v(TAG, "fastLogin target:"+target);
		StringBuilder fastlogin = new StringBuilder();
		try {
			fastlogin.append("https://passport.example/api/fast?");
			fastlogin.append("appid=");
			fastlogin.append("YOUR_APP_ID");
			fastlogin.append("&dtype=");
			fastlogin.append(1);
			fastlogin.append("&redirect=");
			fastlogin.append(URLEncoder.encode(target, "utf-8"));
			//已有key时发送签名，否则生成新key并发送key
			if(CmcmGame.info.getFastLoginKey() != null && !TextUtils.isEmpty(CmcmGame.info.getFastLoginKey()) &&!"null".equals(CmcmGame.info.getFastLoginKey())) {
				String sign = SignTools.getSignature(DeviceHelper.getDeviceId(act).getBytes(), CmcmGame.info.getFastLoginKey().getBytes());
				fastlogin.append("&sign=");
				fastlogin.append(URLEncoder.encode(sign, "UTF-8"));
			} else {
				CmcmGame.info.setFastLoginKey(SignTools.getHexString(false));
				SPValueHandler.putString(act, "cmcm_" +DeviceHelper.getPackageName(act), CmcmGame.info.getFastLoginKey() +  ":" +CmcmGame.info.getFastLoginDid());
				fastlogin.append("&key=");
				fastlogin.append(URLEncoder.encode(CmcmGame.info.getFastLoginKey(), "UTF-8"));
			}
			fastlogin.append("&did=");
			fastlogin.append(URLEncoder.encode(CmcmGame.info.getFastLoginDid(), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			// On any caught exception the partly built URL is still returned, unlike login, which
			// returns null.
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		LogUtils.v(TAG, "fastLogin get请求URL:"+fastlogin.toString());
		return fastlogin.toString();
	}
	
	/**
	 * 快速登录注册绑定接口请求
	 * @param act
	 * @return
	 */
	public static String bind(Activity act) {
		LogUtils.v(TAG, "快速登录&注册绑定请求");
		StringBuilder bind = new StringBuilder();
		//拼接绑定请求地址
		try {
			bind.append("https://passport.example/user/bind?");
			bind.append("did=");
			bind.append(URLEncoder.encode(CmcmGame.info.getFastLoginDid(), "UTF-8"));
			bind.append("&dtype=");
			bind.append(1);
			bind.append("&sign=");
			// Signs the device id with the stored fast-login key; an empty signature leaves
			// "&sign=" with no value.
			String sign = SignTools.getSignature(DeviceHelper.getDeviceId(act).getBytes(), CmcmGame.info.getFastLoginKey().getBytes());
			if (!"".equals(sign)) {
				bind.append(URLEncoder.encode(sign, "UTF-8"));
			}
			bind.append("&from=");
			bind.append("client");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		LogUtils.v(TAG, "快速登录绑定请求URL:"+bind.toString());
		return bind.toString();
	}
	
	
	
	/**
	 * 获取当前登录方式
	 * @param act
	 * @param token
	 * @return
	 */
	public static String loginType(Activity act, String token) {
		LogUtils.v(TAG, "获取当前登录方式");
		StringBuilder logintype = new StringBuilder();
		logintype.append(LOGIN_TYPE_REQUEST);
        logintype.append("?access_token=");
        // The token is appended as given; the log line below prints only the base address, so the
        // token stays out of the logs.
        logintype.append(token);
        // 不输出access_token
        LogUtils.v(TAG, "获取当前登录方式请求URL:"+LOGIN_TYPE_REQUEST);
		return logintype.toString();
	}

	

}
