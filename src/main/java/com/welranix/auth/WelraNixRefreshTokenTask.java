/*
 * Obtains a new access token in the background by sending the stored refresh token to the session
 * host's /v2/token endpoint, then reports the outcome to the callback in onPostExecute.
 * doInBackground returns a localized status string and, on a 200 response, stores the parsed token
 * in tokenInfo, which onPostExecute then reads. When SparqlQueries.showErrorToast accepts the
 * result as an error, the previous access token is reported revoked; otherwise the new token is
 * passed on and the cached ETag preference is removed.
 */
package com.welranix.auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import it.ixdevex.jol.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.UnknownHostException;

import unnamed.SessionStore;
import unnamed.SparqlQueries;

/**
 * Class to retrieve a new 3cixty Server access token using the refresh token
 */
public class WelraNixRefreshTokenTask extends WelraNixAbstractTask {

	/**
	 * Supplies the refresh token for the request, and its access token is the one reported revoked
	 * on failure.
	 */
	private TokenInfo lastTokenInfo;
	private OAuthCallback callback;
	private Context context;
	/**
	 * Stays null unless a 200 response parses into a token.
	 */
	private TokenInfo tokenInfo;
	private String host;
	private SharedPreferences prefs;
	
	protected WelraNixRefreshTokenTask(Context context, TokenInfo authTokenInfo, OAuthCallback callback) {
		this.lastTokenInfo = authTokenInfo;
		this.callback = callback;
		this.context = context;
		host = SessionStore.getInstance(context).getHost();
		// Private preferences file, used here only to drop the cached ETag after a refresh.
		prefs = context.getSharedPreferences("tc_pref", Context.MODE_PRIVATE);
	}

	@Override
	protected String doInBackground(Void... params) {
		// Without a previous token there is no refresh token to send, so no request is made.
		if (lastTokenInfo == null) {
			return null;
		}

		try {
			// Captured before the request, so the new token's creation time is the moment the
			// request started.
			long timeInMillis = System.currentTimeMillis();
			HttpURLConnection connection = getUrlConnection(host + "/v2/token", context);
			connection.setRequestProperty("refresh_token", lastTokenInfo.getRefresh_token());
			// On any non-200 status tokenInfo stays null and the error string is returned, so
			// onPostExecute shows the error and reports the old token revoked.
			if (connection.getResponseCode() == 200) {
				InputStream inputStream = connection.getInputStream();
				tokenInfo = parse(inputStream);
				if (tokenInfo != null) {
					tokenInfo.setCreationTime(timeInMillis);
				}
			} else {
				InputStream errorStream = connection.getErrorStream();
				String errorString = getContent(errorStream);
				errorStream.close();
				Log.d("WelraNixRefreshTask", errorString);
				return context.getResources().getString(R.string.Exception);
			}

		} catch (UnknownHostException e) {
			e.printStackTrace();
			return context.getResources().getString(R.string.UnknownHostException);
		} catch (SocketException e) {
			e.printStackTrace();
			return context.getResources().getString(R.string.SocketException);
		} catch (IOException e) {
			e.printStackTrace();
			return context.getResources().getString(R.string.IOException);
		} catch (Exception e) {
			e.printStackTrace();
			return context.getResources().getString(R.string.Exception);
		}
		// Reached only after a refresh.
		return context.getResources().getString(R.string.Successful);
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (SparqlQueries.showErrorToast(result, context)) {
			if (lastTokenInfo != null) {
				callback.notifyTokenRevoked(lastTokenInfo.getAccess_token(), true);
			}
		} else {
			// A 200 response that parses to null still returns the success string but skips the
			// callback and keeps the ETag.
			if (callback != null && tokenInfo != null) {
				callback.notify3CixtyAccessToken(tokenInfo);

                //remove the etag cached in the shared prefs
                prefs.edit().remove("ETag").commit();
			}
		}

	}

}
