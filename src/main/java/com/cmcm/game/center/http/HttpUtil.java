/*
 * Performs blocking GET and POST requests and turns every outcome into an HttpResult instead of
 * throwing. Both methods first check connectivity. GET then goes through HttpURLConnection and
 * POST through the shared Apache client from HttpClientProvider. Any failure, non-200 status or
 * exception yields status 1 with a message. Only a 200 response yields status 0, with the body
 * stream left open for the caller.
 */
package com.cmcm.game.center.http;

import android.content.Context;

import com.cmcm.game.center.util.NetworkUtil;
import com.cmcm.game.center.util.UrlUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.protocol.HTTP;

public final class HttpUtil {
	/** Milliseconds: 50 seconds to connect, 60 seconds per read; HttpClientProvider uses them too. */
	static final int CONNECT_TIMEOUT = 50000;
	static final int READ_TIMEOUT = 60000;

	public static HttpResult get(Context context, String url, String[] keys, String[] values) {
		// append the query parameters
		String absoluteUrl = url + UrlUtil.buildQueryString(keys, values);

		try {
			URLDecoder.decode(absoluteUrl, "utf-8");
		} catch (UnsupportedEncodingException e2) {
			e2.printStackTrace();
		}

		// request
		HttpResult hr = null;
		// Without a connection no request is attempted, and the result carries a fixed message
		// with status 1.
		if (!NetworkUtil.isNetworkAvailable(context)) {
			hr = new HttpResult(1, "没有可用网络连接", null);
		} else {
			URL u = null;
			HttpURLConnection huc = null;
			try {
				u = new URL(absoluteUrl);
			} catch (MalformedURLException ex) {
				String errorMsg = ex.getMessage();
				ex.printStackTrace();
				return new HttpResult(1, errorMsg, null);
			}
			try {
				// openConnection does not contact the server. The request goes out when
				// getResponseCode is first called below.
				huc = (HttpURLConnection) u.openConnection();
				huc.setConnectTimeout(CONNECT_TIMEOUT);
				huc.setReadTimeout(READ_TIMEOUT);

			} catch (IOException e2) {
				e2.printStackTrace();
				String errorMsg = e2.getMessage();
				return new HttpResult(1, errorMsg, null);
			}



			try {
				// Any status other than 200 counts as a failure. A 204 or a 404 returns status 1
				// with the code appended to the message, for example ending in 404.
				if (huc.getResponseCode() != HttpURLConnection.HTTP_OK) {
					String statusMsg = "http返回码：" + huc.getResponseCode();
					hr = new HttpResult(1, statusMsg, null);
					return hr;
				}
			} catch (IOException e1) {
				e1.printStackTrace();
				return new HttpResult(1, "geResponseCode方法异常", null);
			}

			InputStream is = null;
			try {
				is = huc.getInputStream();
			} catch (IOException e) {
				e.printStackTrace();
				String errorMsg = e.getMessage();

				return new HttpResult(1, errorMsg, null);
			}


			// The connection is left open so the stream stays readable for HttpAsyncTask, which
			// reads it to the end.
			hr = new HttpResult(0, null, is);
		}
		return hr;
	}

	public static HttpResult post(Context context, String url, List<NameValuePair> params) {
		// params must be non-null, because toString is called on it before the network check.
		String p = "post:" + url + params.toString();
		HttpResult hr = null;
		if (!NetworkUtil.isNetworkAvailable(context)) {
			hr = new HttpResult(1, "没有可用网络连接", null);
		} else {

			// params
			HttpPost httppost = new HttpPost(url);
			httppost.addHeader("Content-Type", "application/x-www-form-urlencoded");

			try {
				httppost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				// execute blocks until the response arrives. Any exception from it, or from
				// reading the status or body, becomes status 1 with the exception's message.
				HttpResponse response = HttpClientProvider.getHttpClient().execute(httppost);
				if (response.getStatusLine().getStatusCode() != HttpURLConnection.HTTP_OK) {
					String statusMsg = " http返回码：" + response.getStatusLine().getStatusCode();
					hr = new HttpResult(1, statusMsg, null);
					return hr;
				}
				InputStream is = response.getEntity().getContent();
				hr = new HttpResult(0, null, is);
			} catch (Exception e) {
				e.printStackTrace();
				String msg = e.getMessage();
				hr = new HttpResult(1, msg, null);
			} finally {
				// A body handed on stays open for HttpAsyncTask to read; reading it to the end
				// releases the connection.
				if (hr == null || hr.getStream() == null) {
					httppost.abort();
				}
				// Pooled connections whose keep-alive time has passed are closed after every post,
				// whatever the outcome.
				HttpClientProvider.getHttpClient().getConnectionManager().closeExpiredConnections();
			}
		}
		return hr;
	}
}
