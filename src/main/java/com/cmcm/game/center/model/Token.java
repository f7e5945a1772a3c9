/*
 * Holds a token value and its type. Nothing here sets the type to anything but 0, which matches
 * the rows TokenDao queries for.
 */
package com.cmcm.game.center.model;

public final class Token {
	private String token;
	private int tokenType;
	public final String getToken() {
		return token;
	}
	public final void setToken(String token) {
		this.token = token;
	}
	public final int getTokenType() {
		return tokenType;
	}
	public final void resetTokenType() {
		this.tokenType = 0;
	}
}
