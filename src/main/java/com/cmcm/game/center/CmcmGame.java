/*
 * Static entry points for the host app. init loads the stored device key and device id, the
 * configuration and the token storage, and must run before the other calls. login and fastLogin
 * answer at once from a saved token, or else start CmcmActivity with loginType 1 or 2; the later
 * result arrives through the stored callBack, which CmcmWebViewClient invokes. logout clears
 * stored tokens and, if one existed, posts a revoke request whose reply LogoutCallback reports.
 * The static fields are process-wide state shared with those classes, so a new call replaces the
 * callback of one still pending.
 */
package com.cmcm.game.center;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.cmcm.game.center.db.TokenDao;
import com.cmcm.game.center.http.HttpAsyncTask;
import com.cmcm.game.center.http.ResultCallback;
import com.cmcm.game.center.model.Token;
import com.cmcm.game.center.util.DeviceInfo;
import com.cmcm.game.center.util.NetworkUtil;
import com.cmcm.game.center.util.UrlUtil;
import com.cmcm.game.center.util.ConfigUtil;
import com.cmcm.game.center.util.PrefsUtil;
import com.cmcm.game.center.utils.CallBackCode;
import com.cmcm.game.center.feedback.CmcmQuestion;

import java.util.Map;

/**
 * <p/>
 * 这个类可以作为对外沟通的一个接口
 */
public class CmcmGame {

	/**
	 * 登录状态
	 */
	public static String stateTemp;
	/**
	 * 登陆返回值
	 */
	public static CmcmCallBack callBack;

	/**
	 * Device id sent as did in the device-login URL; the redevice handler replaces and persists
	 * it.
	 */
	public static String fastDid = "";
	/**
	 * Key behind the device-login sign; when it is empty, null or "null", buildDeviceLoginUrl
	 * creates and saves a new one.
	 */
	public static String fastLoginKey;

	/**
	 * init接口用来初始化
	 */
	public static void init(Activity activity) {
		fastLoginKey = PrefsUtil.getString(activity, "com.cmcm.game.center.sp_file", "CMCM_MOBILE_GAME_DEVICE_KEY");
		// A stored literal "null" is treated like a missing value and becomes an empty string, as
		// do null and empty.
		if ("null".equals(fastLoginKey) || fastLoginKey == null || TextUtils.isEmpty(fastLoginKey)) {
			fastLoginKey = "";
		}

		fastDid = PrefsUtil.getString(activity, "com.cmcm.game.center.sp_file", "CMCM_MOBILE_GAME_DEVICE_ID");
		// If no device id is stored, it falls back to getDeviceId without saving it. Only the
		// redevice handler persists a new one.
		if ("null".equals(fastDid) || TextUtils.isEmpty(fastDid) || fastDid == null) {
			fastDid = DeviceInfo.getDeviceId(activity);
		}
		// Loads the properties CmcmActivity reads for CILENT_ID, LOGIN_CALLBACK, GEO and DISPLAY.
		ConfigUtil.loadConfig(activity);
		// 初始化保存token的存储
		new TokenDao(activity);
	}

	/**
	 * 应用登录
	 * 
	 * @param activity
	 * @param state
	 *            唯一校验状态，供程序使用
	 * @param callBack
	 *            回调接口
	 */
	public static void login(Activity activity, String state, CmcmCallBack callBack) {
		// Stored before anything else so CmcmWebViewClient can check the returned state against it
		// and report through this callback.
		CmcmGame.stateTemp = state;
		CmcmGame.callBack = callBack;

		if (NetworkUtil.isNetworkAvailable(activity)) {
			String token = getSavedToken();
			// Any stored token skips the web flow: the caller gets SUCCESS with the saved token
			// wrapped as {"token":...} and is told to call logout to switch accounts.
			if (token == null || "".equals(token)) {
				Intent intent = new Intent();
				intent.putExtra("state", state);// 需要请求的唯一状态值
				intent.putExtra("loginType", 1);
				intent.setClass(activity, CmcmActivity.class);
				activity.startActivity(intent);
			} else {
				CmcmGame.callBack.callback(CallBackCode.SUCCESS, CmcmActivity.buildTokenJson(token), "该token已登录,若切换账号请调用logout接口");
			}
		} else {
			CmcmGame.callBack.callback(CallBackCode.FAILED, "", "网络连接失败,请开启网络！");
		}
	}

	/**
	 * Returns "" when no token row exists; the stored token itself may still be null, which
	 * callers also check.
	 */
	private static String getSavedToken() {
		// 取出本地保存的token
		String token = "";
		Token tk = TokenDao.queryToken();
		if (tk != null) {
			token = tk.getToken();
		}
		return token;
	}

	/**
	 * 快速登录
	 * 
	 * @param activity
	 * @param state
	 *            附加信息
	 * @param callBack
	 *            回调接口
	 */
	public static void fastLogin(Activity activity, String state, CmcmCallBack callBack) {
		CmcmGame.callBack = callBack;

		if (NetworkUtil.isNetworkAvailable(activity)) {
			String token = getSavedToken();
			// Unlike login, stateTemp is updated only when the web flow actually starts.
			if ("".equals(token) || token == null) {
				CmcmGame.stateTemp = state;
				CmcmGame.callBack = callBack;
				Intent intent = new Intent();
				intent.setClass(activity, CmcmActivity.class);
				intent.putExtra("state", state);
				intent.putExtra("loginType", 2);
				activity.startActivity(intent);
			} else {
				CmcmGame.callBack.callback(CallBackCode.SUCCESS, CmcmActivity.buildTokenJson(token), "该token已登录,若切换账号请调用logout接口");
			}
		} else {
			CmcmGame.callBack.callback(CallBackCode.FAILED, "", "网络连接失败,请开启网络！");
		}
	}

	/**
	 * feedBack打开一个反馈页面
	 * 
	 * @param activity
	 * @param region
	 *            server ID 需要反馈的服务器 region ID
	 */
	public static void feedBack(Activity activity, String region) {
		Intent intent = new Intent();
		intent.putExtra("region", region);
		intent.setClass(activity, CmcmQuestion.class);
		activity.startActivity(intent);
	}

	/**
	 * logout 方法用来注销用户
	 * 
	 * @param activity
	 * @param callBack
	 *            退出登录回调接口
	 */
	public static void logout(Activity activity, CmcmCallBack callBack) {
		CmcmGame.callBack = callBack;
		if (NetworkUtil.isNetworkAvailable(activity)) {
			String token = getSavedToken();
			// Tokens are cleared locally before the revoke request is sent, so the local logout
			// holds whatever the server replies.
			TokenDao.clearTokens();
			if (!"".equals(token) && token != null) {
				// 非空可以直接请求退出
				ResultCallback resultCallback = new LogoutCallback(token);
				HttpAsyncTask postApiAsyncTask = new HttpAsyncTask(activity, "账号正在登出...", resultCallback);
				// The revoke request carries the device's local IP and the token; HttpAsyncTask
				// shows the given progress text and hands the response to LogoutCallback.
				Map requestParams = UrlUtil.buildRequestParams("https://login.example/1/api/oauth2/revoke", new String[] { "client_ip", "access_token" }, new String[] {
						DeviceInfo.getLocalIpAddress(activity), token });
				postApiAsyncTask.execute(requestParams);
			} else {
				// With no saved token there is nothing to revoke, so LOGOUT_SUCCESS is reported
				// directly.
				CmcmGame.callBack.callback(CallBackCode.LOGOUT_SUCCESS, CmcmActivity.buildTokenJson(token), "该tonken信息登出成功,调用login方法或者快速登录方法进行账户登录");
			}
		} else {
			CmcmGame.callBack.callback(CallBackCode.FAILED, "", "网络连接失败,请开启网络！");
		}
	}

}
