/*
 * Immutable outcome of one HttpUtil request: status 0 with an open body stream, or status 1 with
 * an error message and a null stream.
 */
package com.cmcm.game.center.http;

import java.io.InputStream;

public final class HttpResult {
	private int statusCode;
	private InputStream stream;
	private String message;
	public HttpResult(int statusCode, String message, InputStream stream) {
		this.statusCode = statusCode;
		this.stream = stream;
		this.message = message;
	}
	public final String getMessage() {
		return message;
	}
	public final int getStatusCode() {
		return statusCode;
	}
	public final InputStream getStream() {
		return stream;
	}
	
}
