/*
 * Runs one HTTP request off the main thread and hands the response body, as a string, to a
 * ResultCallback on the main thread. execute must get a map with the key url and either
 * paramsList, which picks a POST, or keys and values, which pick a GET with a query string. While
 * it runs, a non-cancelable loading dialog with an optional message covers the Activity. The
 * dialog is dismissed before the callback fires.
 */
package com.cmcm.game.center.http;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cmcm.game.center.util.ResourceUtil;
import com.cmcm.game.center.util.StreamUtil;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

@SuppressLint("NewApi")
public final class HttpAsyncTask extends AsyncTask<Map<String, Object>, Integer, Object> {
	private Context context;
	private boolean showLoading;
	private Dialog loadingDialog;
	private String message;
	private ResultCallback callback;

	@SuppressWarnings("unchecked")
	@Override
	protected Object doInBackground(Map<String, Object>... params) {
		Map<String, Object> param = params[0];
		String url = (String) param.get("url");
		List<NameValuePair> paramsList = (List<NameValuePair>) param.get("paramsList");
		String[] keys = (String[]) param.get("keys");
		String[] values = (String[]) param.get("values");
		HttpResult result = null;
		if (paramsList == null) {
			result = HttpUtil.get(context, url, keys, values);
		} else {
			result = HttpUtil.post(context, url, paramsList);
		}
		int statusCode = result.getStatusCode();
		InputStream is = result.getStream();
		String msg = result.getMessage();

		// Status 0 means success and 1 means failure, as HttpUtil sets them. data is added only
		// when a body stream came back, so a failed request leaves it out.
		Map<String, Object> dataMap = new HashMap<String, Object>();
		dataMap.put("status", statusCode);
		if (is != null) {
			String httpResult = StreamUtil.readStreamToString(is);
			dataMap.put("data", httpResult);
		}

		dataMap.put("msg", msg);
		return dataMap;
	}

	@Override
	protected void onPostExecute(Object result) {
		@SuppressWarnings("unchecked")
		Map<String, Object> resultMap = (Map<String, Object>) result;
		super.onPostExecute(result);
		if (showLoading) {
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
				loadingDialog = null;
			}
		}


		String httpResult = null;
		// Only the body reaches the callback. On any failure the callback gets null, and the
		// status and msg entries are dropped.
		if (resultMap.get("data") != null) {
			httpResult = (String) resultMap.get("data");
		}
		if (callback != null) {
			callback.onResult(httpResult);
		}

		
	}


	public HttpAsyncTask(Activity context, String message, ResultCallback callback) {
		this.context = context;
		this.showLoading = true;
		this.message = message;
		this.callback = callback;
	}


	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// A dialog needs an Activity window, so a plain Context gets no dialog.
		if (showLoading && context instanceof Activity) {
			loadingDialog = new Dialog(context, ResourceUtil.getResourceId(context, "cmcm_game_center_styles",
					"style"));
			loadingDialog.setCancelable(false);

			View dialogContent = LayoutInflater.from(context).inflate(
					ResourceUtil.getResourceId(context, "cmcm_game_center_loading", "layout"), null);
			TextView tv = (TextView) dialogContent.findViewById(ResourceUtil.getResourceId(context,
					"cmcm_loading_tipsView", "id"));
			if (message != null) {
				tv.setText(message);
			}
			loadingDialog.setContentView(dialogContent);
			loadingDialog.show();

		}
	}


}
