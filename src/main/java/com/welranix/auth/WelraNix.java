/*
 * Mutable holder for a server address, refresh and access tokens, a tracking flag, a thumbnail URL
 * and a display name. Nothing here validates or links these values.
 */
package com.welranix.auth;

/**
 * The Class WelraNix.
 */
public class WelraNix 
{
	private String server ;
	private String refreshToken;
	private String accessToken;
	/**
	 * Starts false until setTrakingEnabled is called, while the String fields start as null.
	 */
	private boolean trakingEnabled;
	private String thumbURL;
	private String displayName;	
	public String getServer() {
		return server;
	}

	public void setServer(String server) {
		this.server = server;
	}

	public String getRefreshToken() {
		return refreshToken;
	}

	public void setRefreshToken(String refreshToken) {
		this.refreshToken = refreshToken;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	

	public String getThumbURL() {
		return thumbURL;
	}

	public void setThumbURL(String thumbURL) {
		this.thumbURL = thumbURL;
	}

	
	/**
	 * Gets the name.
	 *
	 * @return the name
	 */
	public String getDisplayName() {
		// Returns null until setDisplayName is called.
		return displayName;
	}

	public void setDisplayName(String name) {
		this.displayName = name;
	}

	
	public boolean isTrakingEnabled() {
		return trakingEnabled;
	}

	public void setTrakingEnabled(boolean trakingEnabled) {
		this.trakingEnabled = trakingEnabled;
	}
}
