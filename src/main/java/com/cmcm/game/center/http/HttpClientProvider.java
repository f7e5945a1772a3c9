package com.cmcm.game.center.http;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * One client shared by every HttpUtil.post: https (443) goes through TlsSocketFactory, whose
 * sockets check the server against the platform's default trust store, and http through plain
 * sockets.
 */
@SuppressWarnings("deprecation")
public final class HttpClientProvider {
	private static HttpClient httpClient;

	public static synchronized HttpClient getHttpClient() {
		if (httpClient == null) {
			try {
				// TlsSocketFactory makes its sockets from its own context, so the empty store
				// handed to its parent is never used for trust.
				KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
				trustStore.load(null, null);
				SchemeRegistry registry = new SchemeRegistry();
				registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
				registry.register(new Scheme("https", new TlsSocketFactory(trustStore), 443));
				HttpParams params = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(params, HttpUtil.CONNECT_TIMEOUT);
				HttpConnectionParams.setSoTimeout(params, HttpUtil.READ_TIMEOUT);
				httpClient = new DefaultHttpClient(new PoolingClientConnectionManager(registry), params);
			} catch (GeneralSecurityException e) {
				throw new IllegalStateException(e);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
		return httpClient;
	}
}
