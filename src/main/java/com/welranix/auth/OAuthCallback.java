/*
 * Receives a new access token, or the outcome of revoking one.
 */
package com.welranix.auth;

public interface OAuthCallback 
{
	public  void notify3CixtyAccessToken(TokenInfo tokenInfo); 
	public void notifyTokenRevoked(String revokedToken, boolean errorOccurred); 
}
