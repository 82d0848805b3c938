/*
 * Keeps the user's session and service settings in memory, loaded once from two private
 * SharedPreferences files. Profile name and image live in one file; tokens, app key, app id, host,
 * account links and token info live in the other. Every setter commits its value to disk and then
 * updates the field, and getInstance hands out one shared object built from the first context
 * passed. clearSession wipes the session keys, writes back the default host, key and sign-up link,
 * and drops the instance so the next getInstance rereads the preferences. The constructor
 * publishes the login state to AppUtils from whether an access token was stored.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import com.welranix.auth.TokenInfo;

import org.json.JSONException;

public class SessionStore {

	private String accessToken;
	private String refreshToken;
	private String profileName;
	private String profileImage;

	private String appKey;
	private String host;

	private String newAccountLink;
	private String forgotPasswordLink;
	
	private SharedPreferences appPrefs;
	private SharedPreferences tcPrefs;
	@SuppressWarnings("unused")
	private Resources resources;
	private TokenInfo tokenInfo;

	/**
	 * Reset to null by clearSession, so a later getInstance builds a fresh object from whatever is
	 * then stored.
	 */
	private static SessionStore instance = null;
	private String appId;
	
	/**
	 * The context matters only on the first call after start or after clearSession; later calls
	 * ignore it and return the cached object.
	 */
	public static SessionStore getInstance(Context context) {
		if(instance == null) {
			instance = new SessionStore(context);
		}
		return instance;
	}
	
	private SessionStore(Context context) {
		// read session info from shared preferences
		appPrefs = context.getSharedPreferences("expoapp_prefs", Context.MODE_PRIVATE);
		tcPrefs = context.getSharedPreferences("tc_pref", Context.MODE_PRIVATE);
		resources = context.getResources();

		// Tokens default to null rather than empty, and a null access token is what marks the user
		// as logged out below.
		accessToken = tcPrefs.getString("access_token", null);
		refreshToken = tcPrefs.getString("refresh_token", null);
		profileName = appPrefs.getString("profileName", "");
		profileImage = appPrefs.getString("profileImage", "");
		
		
		// Host, key and links fall back to built-in defaults when nothing was stored, so these
		// fields are non-null right after construction.
		appKey = tcPrefs.getString("APP_KEY_SELECTED", "YOUR_APP_KEY");
		appId = tcPrefs.getString("APP_ID", null);
		host = tcPrefs.getString("HOST_SELECTED", "https://api.tourism-service.example");
		newAccountLink = tcPrefs.getString("welranix_new_account_link", "https://api.tourism-service.example/v2/signUp.jsp?key=YOUR_APP_KEY");
		forgotPasswordLink = tcPrefs.getString("welranix_forgot_password_link", "https://api.tourism-service.example/v2/forgotPassword.jsp?key=YOUR_APP_KEY");
		
		try {
			// An absent or empty TOKEN_INFO leaves tokenInfo null; a value that fails to parse is
			// logged and also leaves it null.
			String stringTokenInfo = tcPrefs.getString("TOKEN_INFO","");
			if (stringTokenInfo != null && !"".equals(stringTokenInfo)) {
				tokenInfo = TokenInfo.parse(tcPrefs.getString("TOKEN_INFO",""));
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// Login state follows only the access token; the refresh token and token info play no
		// part.
		AppUtils.setLoggedIn(accessToken != null);
	}
	
	public void setAppId(String appId) {
		// Setters use commit, which writes synchronously on the calling thread, and only then
		// update the field.
		tcPrefs.edit().putString("APP_ID", appId).commit();
		this.appId = appId;
	}
	
	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		tcPrefs.edit().putString("access_token", accessToken).commit();
		this.accessToken = accessToken;
	}

	public String getRefreshToken() {
		return refreshToken;
	}

	public void setRefreshToken(String refreshToken) {
		tcPrefs.edit().putString("refresh_token", refreshToken).commit();
		this.refreshToken = refreshToken;
	}

	public String getProfileName() {
		return profileName;
	}

	public void setProfileName(String profileName) {
		appPrefs.edit().putString("profileName", profileName).commit();
		this.profileName = profileName;
	}

	public String getProfileImage() {
		return profileImage;
	}

	public void setProfileImage(String profileImage) {
		appPrefs.edit().putString("profileImage", profileImage).commit();
		this.profileImage = profileImage;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		tcPrefs.edit().putString("APP_KEY_SELECTED", appKey).commit();
		this.appKey = appKey;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		tcPrefs.edit().putString("HOST_SELECTED", host).commit();
		this.host = host;
	}

	public String getNewAccountLink() {
		return newAccountLink;
	}

	public void setNewAccountLink(String newAccountLink) {
		tcPrefs.edit().putString("welranix_new_account_link", newAccountLink).commit();
		this.newAccountLink = newAccountLink;
	}

	public String getForgotPasswordLink() {
		return forgotPasswordLink;
	}

	public void setForgotPasswordLink(String forgotPasswordLink) {
		tcPrefs.edit().putString("welranix_forgot_password_link", forgotPasswordLink).commit();
		this.forgotPasswordLink = forgotPasswordLink;
	}
	
	/**
	 * Both endpoint URLs are built from the current host on each call, so they change as soon as
	 * setHost runs.
	 */
	public String getKeyInfoUrl() {
		return host + "/v2/retrieveKeyInfo";
	}
	
	public String getKeyInfoFromTokenUrl() {
		return host + "/v2/retrieveKeyInfoFromAccessToken";
	}

	/**
	 * If toJson throws, nothing is written but the field is still replaced, so memory and disk can
	 * differ until the next successful save.
	 */
	public void setTokenInfo(TokenInfo tokenInfo) {
		try {
			tcPrefs.edit().putString("TOKEN_INFO", tokenInfo.toJson()).commit();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		this.tokenInfo = tokenInfo;
	}
	
	public TokenInfo getTokenInfo() {
		return tokenInfo;
	}

	/**
	 * Each remove is committed on its own edit, so a failure partway leaves the earlier keys
	 * already gone.
	 */
	public void clearSession() {
		appPrefs.edit().remove("profileImage").commit();
		appPrefs.edit().remove("profileName").commit();
		tcPrefs.edit().remove("access_token").commit();
		tcPrefs.edit().remove("refresh_token").commit();
		tcPrefs.edit().remove("scopeNames").commit();
		tcPrefs.edit().remove("HOST_SELECTED").commit();
		tcPrefs.edit().remove("ETag").commit();
		tcPrefs.edit().remove("TOKEN_INFO").commit();
		tcPrefs.edit().remove("APP_ID").commit();
		
		// Location and wishlist-related app settings are cleared together with the session.
		appPrefs.edit().remove("fixedPosition").commit();
		appPrefs.edit().remove("download_wishlist_for_tile_number").commit();
		appPrefs.edit().remove("pref_enable_augmentation").commit();
		
		// These setters write the defaults both to disk and to this object; forgotPasswordLink is
		// left as stored.
		setNewAccountLink("https://api.tourism-service.example/v2/signUp.jsp?key=YOUR_APP_KEY");
		setHost("https://api.tourism-service.example");
		setAppKey("YOUR_APP_KEY");
		// The object keeps its old field values, access token included, for anyone still holding
		// it; only getInstance stops returning it. Login state in AppUtils is not changed here.
		instance = null;
	}
}
