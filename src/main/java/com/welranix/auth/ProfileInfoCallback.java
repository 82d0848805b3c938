/*
 * Receives a parsed profile together with the token used to fetch it.
 */
package com.welranix.auth;

public interface ProfileInfoCallback 
{
	public  void onProfileDataAvailable(ProfileInfo data, TokenInfo token);
}
