/*
 * Acts on navigation inside CmcmActivity's WebView to finish the sign-in flow.
 * shouldOverrideUrlLoading sorts each URL: the close scheme ends the activity, the redevice scheme
 * rotates the device key and id and reloads device login, web URLs load normally, and any other
 * scheme is read as the token redirect. The page callbacks switch the progress bar and web view,
 * and TLS errors stop loading. It works on the activity's fields and on the static state in
 * CmcmGame.
 */
package com.cmcm.game.center;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cmcm.game.center.db.TokenDao;
import com.cmcm.game.center.util.HexEncoder;
import com.cmcm.game.center.util.PrefsUtil;
import com.cmcm.game.center.utils.CallBackCode;

import java.util.UUID;

final class CmcmWebViewClient extends WebViewClient {

	final CmcmActivity activity;

	CmcmWebViewClient(CmcmActivity activity) {
		this.activity = activity;
	}

	@Override
	// 所有 Url 的返回处理都在此
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		// false lets the WebView load the URL itself; true is returned only after a token has been
		// accepted.
		boolean loadUrlSuccess = false;
		if (url.startsWith("cmcm://close")) {
			activity.container.removeView(CmcmActivity.webView);
			CmcmActivity.webView.destroyDrawingCache();
			CmcmActivity.webView.removeAllViews();
			CmcmActivity.webView.destroy();
			activity.activity.finish();
		} else if (url.startsWith("cmcm://redevice")) {
			// Clearing the key makes buildDeviceLoginUrl send a new key instead of a sign.
			CmcmGame.fastLoginKey = "";
			PrefsUtil.putString(activity.activity, "CMCM_MOBILE_GAME_DEVICE_KEY", "");
			activity.redeviceCount += 1;
			// The counter starts at 0, so with maxRedeviceCount 10 the tenth redevice redirect
			// reports FAILED and closes instead of retrying.
			if (activity.redeviceCount >= activity.maxRedeviceCount) {
				CmcmGame.callBack.callback(CallBackCode.FAILED, "", "设备登录异常,请尝试其他登录方式");
				activity.container.removeView(CmcmActivity.webView);
				CmcmActivity.webView.destroyDrawingCache();
				CmcmActivity.webView.removeAllViews();
				CmcmActivity.webView.destroy();
				activity.activity.finish();
				return loadUrlSuccess;
			}
			// A new random device id, hex-encoded and saved, replaces the one sent as did.
			CmcmGame.fastDid = HexEncoder.encode(UUID.randomUUID().toString().getBytes());
			PrefsUtil.putString(activity.activity, "CMCM_MOBILE_GAME_DEVICE_ID", CmcmGame.fastDid);
			CmcmActivity.webView.loadUrl(CmcmActivity.buildDeviceLoginUrl(activity.activity, activity.state), CmcmActivity.buildHeaders(activity.activity));
		} else if (url.startsWith("http://") || url.startsWith("https://")) {
			loadUrlSuccess = false;
		} else {
			Uri uri = Uri.parse(url);
			String tokenStr = uri.getQueryParameter("access_token");
			String st = uri.getQueryParameter("state");
			// The redirect's state must equal what login or fastLogin stored; a mismatch,
			// including a missing state, reports LOGIN_ERROR and leaves the activity open.
			if (CmcmGame.stateTemp != null && CmcmGame.stateTemp.equals(st)) {
				activity.tokenHolder.resetTokenType();
				activity.tokenHolder.setToken(tokenStr);
				TokenDao.insertToken(activity.tokenHolder);
				CmcmGame.callBack.callback(CallBackCode.SUCCESS, CmcmActivity.buildTokenJson(tokenStr), "请保存token至本地,调用Me接口判断token是否失效");
				activity.activity.finish();
				loadUrlSuccess = true;
			} else {
				CmcmGame.callBack.callback(CallBackCode.LOGIN_ERROR, "", "非法登录行为，获取token失败");
			}
		}
		return loadUrlSuccess;
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		activity.progressBar.bringToFront();
		activity.progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		activity.progressBar.setVisibility(View.GONE);
		// Device login never shows the page; it advances only through redirects.
		if (activity.loginType == 2) {
			CmcmActivity.webView.setVisibility(View.GONE);
		} else {
			CmcmActivity.webView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		handler.cancel();// 证书有问题时不继续加载
	}
}
