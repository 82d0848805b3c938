/*
 * Holds an access token, a refresh token, a lifetime in seconds and a receipt time in
 * milliseconds. parse and toJson use the same four keys, so a value written by toJson reads back
 * unchanged.
 */
package com.welranix.auth;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The tokens the sign-in server issues, with their lifetime in seconds and the time they were
 * received, kept as JSON in the session.
 */
public class TokenInfo {

	private String access_token;
	private String refresh_token;
	private long expires_in;
	private long creationTime;

	public static TokenInfo parse(String json) throws JSONException {
		JSONObject object = new JSONObject(json);
		TokenInfo info = new TokenInfo();
		// optString with a null fallback leaves the field null when the key is absent, and
		// OAuthManager.hasExpiredToken treats a null access token as expired.
		info.access_token = object.optString("access_token", null);
		info.refresh_token = object.optString("refresh_token", null);
		info.expires_in = object.optLong("expires_in", 0);
		// JSON without creation_time is stamped with the parse time. With expires_in 3600 and
		// creation_time T, hasExpiredToken reports expiry from T + 3 600 000 ms.
		info.creationTime = object.optLong("creation_time", System.currentTimeMillis());
		return info;
	}

	public String toJson() throws JSONException {
		JSONObject object = new JSONObject();
		object.put("access_token", access_token);
		object.put("refresh_token", refresh_token);
		object.put("expires_in", expires_in);
		object.put("creation_time", creationTime);
		return object.toString();
	}

	public String getAccess_token() {
		return access_token;
	}

	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}

	public String getRefresh_token() {
		return refresh_token;
	}

	public void setRefresh_token(String refresh_token) {
		this.refresh_token = refresh_token;
	}

	public long getExpires_in() {
		return expires_in;
	}

	public long getCreationTime() {
		return creationTime;
	}

	public void setCreationTime(long creationTime) {
		this.creationTime = creationTime;
	}
}
