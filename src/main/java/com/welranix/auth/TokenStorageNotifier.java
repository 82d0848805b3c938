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
	 * token11 is passed through unchanged as the key for the save.
	 */
	protected void notifyToken(TokenInfo tokenInfo, String token11) {
		OAuthManager.getInstance().saveTokenInfo(context, tokenInfo, token11);
		
	}

	protected void deleteToken(String token11) {
		OAuthManager.getInstance().deleteTokenInfo(context, token11);
	}

}
