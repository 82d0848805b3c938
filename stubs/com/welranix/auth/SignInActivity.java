// Stands in for the sign-in service app, a separate program on the device that answers the
// com.welranix.oauth.OAUTH intent. Without an access_token extra it signs the stand-in server's user
// in (POST {host}/v2/login, empty body), hands the tokens to the app's own TokenStorageNotifier,
// fetches the profile with the app's GetProfileTask and returns the OAuth extra; with one it revokes
// that token (POST {host}/v2/revoke) and returns the revoke extra (true when revoking failed).
// It lives in this package because those two constructors are not public.
package com.welranix.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Scanner;

import org.json.JSONException;

import unnamed.SessionStore;

public class SignInActivity extends Activity implements ProfileInfoCallback {

	private String accessToken;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		accessToken = getIntent().getStringExtra(Profile3CixtyActivity.ACCESS_TOKEN_EXTRA);
		new ServerCall().execute();
	}

	/** POSTs to the login or revoke endpoint off the main thread. */
	private class ServerCall extends AsyncTask<Void, Void, String> {
		int code;

		@Override
		protected String doInBackground(Void... params) {
			try {
				String host = SessionStore.getInstance(SignInActivity.this).getHost();
				HttpURLConnection c = WelraNixAbstractTask.getUrlConnection(
						host + (accessToken == null ? "/v2/login" : "/v2/revoke"), SignInActivity.this);
				c.setRequestMethod("POST");
				if (accessToken != null) {
					c.setRequestProperty("access_token", accessToken);
				}
				c.setDoOutput(true);
				c.getOutputStream().close();
				code = c.getResponseCode();
				InputStream in = code == 200 ? c.getInputStream() : c.getErrorStream();
				return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(String body) {
			if (accessToken != null) {
				setResult(RESULT_OK, new Intent().putExtra(Profile3CixtyActivity.REVOKE_RESPONSE, code != 200));
				finish();
				return;
			}
			try {
				if (code == 200) {
					TokenInfo token = TokenInfo.parse(body);
					new TokenStorageNotifier(SignInActivity.this).notifyToken(token,
							getIntent().getStringExtra(Profile3CixtyActivity.APP_KEY_EXTRA));
					new GetProfileTask(SignInActivity.this, token, SignInActivity.this).execute();
					return;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			setResult(RESULT_CANCELED);
			finish();
		}
	}

	@Override
	public void onProfileDataAvailable(ProfileInfo data, TokenInfo token) {
		setResult(RESULT_OK, new Intent().putExtra(Profile3CixtyActivity.OAUTH_TOKEN_KEY, token.getAccess_token()));
		finish();
	}
}
