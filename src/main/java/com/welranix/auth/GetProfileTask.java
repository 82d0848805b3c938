/*
 * Fetches the user profile for a held token on a background thread and hands it to a callback on
 * the UI thread. doInBackground builds the profile URL from the host in SessionStore, sends the
 * access token as a request header, and parses a successful body into the profileInfo field. It
 * returns a localized status string instead of throwing. onPostExecute reads that string and the
 * profileInfo field, stores the image and display name in SessionStore, then notifies the
 * callback.
 */
package com.welranix.auth;

import android.content.Context;
import android.util.Log;

import it.ixdevex.jol.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.UnknownHostException;

import unnamed.SessionStore;
import unnamed.SparqlQueries;

/**
 * This task retrieve the user profile
 */
public class GetProfileTask extends WelraNixAbstractTask
{

	private final static String TAG = "GoogleProfile";
	private ProfileInfoCallback callback;
	private TokenInfo lastTokenInfo;
	private ProfileInfo profileInfo;
	private Context context;
	/**
	 * Used only to read an error body: json starts empty and collects every line of it.
	 */
	String jsonLine = null, json = "";
	
	/**
	 * Instantiates a new gets the profile task.
	 *
	 * @param activityContext the activity context
	 * @param lastTokenInfo the last token info
	 * @param callback the callback
	 */
	protected GetProfileTask(Context activityContext, TokenInfo lastTokenInfo, ProfileInfoCallback callback)
	{
		this.lastTokenInfo = lastTokenInfo;
		this.callback = callback;
		this.context = activityContext;
	}
	
	@Override
	protected String doInBackground(Void... params) 
	{
		Log.d(TAG, "Reading Profile data...." );
		
		// Without a token no request is made, and the null result goes to onPostExecute unchanged.
		if(lastTokenInfo == null)
		{
			return null;
		}		
		
		try	{
			String server = SessionStore.getInstance(context).getHost();
			String url = server + "/v2/getProfile";
	        // create the connection to the profile endpoint
			HttpURLConnection urlConn = getUrlConnection(url,context);
				
			Log.d(TAG, "Profile URL:" + url);
			

			// The token goes in a header named access_token, which must be set before
			// getResponseCode sends the request. If getUrlConnection returned null, this line
			// throws and the last catch maps the error to R.string.Exception.
			urlConn.setRequestProperty("access_token", lastTokenInfo.getAccess_token());
			
			int rc = urlConn.getResponseCode();
			// Any 4xx or 5xx status counts as a failure, and the body then comes from
			// getErrorStream and is only logged.
			boolean error = (rc >= 400);
			Log.d("PROFILE", "Profile Info Acquired with response code "+rc);
			
			// manage response
			if(error) {
				InputStream err = urlConn.getErrorStream();
				BufferedReader br = new BufferedReader(new InputStreamReader(err));
				while ((jsonLine = br.readLine()) != null) {
					json += jsonLine;
				}
				br.close();
				Log.e(TAG, "getErrorStream: " + json);
				return context.getResources().getString(R.string.Exception);
				
			}else {
				profileInfo = parseProfile(urlConn.getInputStream());
			}
			
		}catch (UnknownHostException e) {
			e.printStackTrace();
			return context.getResources().getString(R.string.UnknownHostException);
		}
		catch(SocketException   s)
		{
			s.printStackTrace();
			return context.getResources().getString(R.string.SocketException);
		}
		catch (IOException e) {
			e.printStackTrace();
			return context.getResources().getString(R.string.IOException);
		}catch (Exception e)	{
			e.printStackTrace();
			return context.getResources().getString(R.string.Exception);
		}
				
		// Success is reported even when parseProfile returned null, so onPostExecute checks
		// profileInfo separately.
		return context.getResources().getString(R.string.Successful);
	
	}
	
	/**
	 * Returns null for a null stream or a read failure. Otherwise it reads the whole body, closes
	 * the stream and builds a ProfileInfo, which keeps its defaults if the JSON is bad.
	 */
	private ProfileInfo  parseProfile(InputStream content) {
		if(content != null){
			try {
				String json = getContent(content);
				Log.d("PROFILE", json);			
				content.close();		
				return new ProfileInfo(json);
			} catch (IOException e) {
				e.printStackTrace();
			}	
		}
		return null;
	}


	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// If showErrorToast returns true for the status string, nothing is saved and the callback
		// is not called.
		if(SparqlQueries.showErrorToast(result, context)){
			return ;
		}

		
		// The profile is cached and reported only when both a callback and a parsed profile exist.
		if(callback!= null && profileInfo!= null){ 
			SessionStore pref = SessionStore.getInstance(context);
	        pref.setProfileImage(profileInfo.getProfileImage());
	        pref.setProfileName(profileInfo.getDisplayName());
		    Log.d(TAG, "Profile name:" + profileInfo.getDisplayName());
			Log.d(TAG, "URL:" + profileInfo.getProfileImage());
			callback.onProfileDataAvailable(profileInfo, lastTokenInfo);
		}
	}
}
