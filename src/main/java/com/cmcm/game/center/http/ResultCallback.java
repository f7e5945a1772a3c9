/*
 * Receives a request's body as a string, or null when the request failed.
 */
package com.cmcm.game.center.http;

public interface ResultCallback {
	public void onResult(String result);

}
