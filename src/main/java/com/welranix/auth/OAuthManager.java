package com.welranix.auth;

import android.content.Context;

import unnamed.SessionStore;

/**
 * Keeps the user's tokens in the session and refreshes them when they have expired.
 */
public class OAuthManager {

	private static OAuthManager instance;

	/**
	 * Synchronized so two threads that both see null cannot each build an instance.
	 */
	public static synchronized OAuthManager getInstance() {
		if (instance == null) {
			instance = new OAuthManager();
		}
		return instance;
	}

	/** A missing token, or one whose lifetime has run out, has expired. */
	public boolean hasExpiredToken(TokenInfo tokenInfo) {
		// creationTime is in milliseconds and expires_in in seconds. For example, a token received
		// at t with expires_in 3600 counts as expired from t + 3,600,000 ms onward.
		return tokenInfo == null || tokenInfo.getAccess_token() == null
				|| System.currentTimeMillis() >= tokenInfo.getCreationTime() + tokenInfo.getExpires_in() * 1000;
	}

	public void refreshToken(Context context, TokenInfo tokenInfo, OAuthCallback callback) {
		new WelraNixRefreshTokenTask(context, tokenInfo, callback).execute();
	}

	/**
	 * tokenInfo must not be null, because its getters are called here.
	 */
	public void saveTokenInfo(Context context, TokenInfo tokenInfo, String appId) {
		SessionStore session = SessionStore.getInstance(context);
		session.setTokenInfo(tokenInfo);
		session.setAccessToken(tokenInfo.getAccess_token());
		session.setRefreshToken(tokenInfo.getRefresh_token());
		session.setAppId(appId);
	}

	public void deleteTokenInfo(Context context, String appId) {
		SessionStore.getInstance(context).clearSession();
	}
}
