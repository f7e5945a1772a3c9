/*
 * Mutable holder for a client id, a client secret and an access token. The token can be set but
 * has no getter here.
 */
package com.cmcm.game.center.model;

public final class ClientInfo {
	private String clientId;
	private String clientSecret;
	private String accessToken;
	
	public final String getClientId() {
		return clientId;
	}
	public final void setClientId(String clientId) {
		this.clientId = clientId;
	}
	public final String getClientSecret() {
		return clientSecret;
	}
	public final void setClientSecret(String clientSecret) {
		this.clientSecret = clientSecret;
	}
	public final void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}
	
	
}
