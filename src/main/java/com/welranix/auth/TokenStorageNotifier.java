package com.welranix.auth;

import android.content.Context;

/**
 * Passes token saves and deletions on to the OAuthManager singleton with the context given at
 * construction.
 */
public class TokenStorageNotifier {

	private Context context;

	protected TokenStorageNotifier(Context context) {
		this.context = context;
	}

	/**
	 * appId is passed through unchanged as the key for the save.
	 */
	protected void notifyToken(TokenInfo tokenInfo, String appId) {
		OAuthManager.getInstance().saveTokenInfo(context, tokenInfo, appId);
		
	}

	protected void deleteToken(String appId) {
		OAuthManager.getInstance().deleteTokenInfo(context, appId);
	}

}
