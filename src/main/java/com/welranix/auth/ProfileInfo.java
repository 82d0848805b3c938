/*
 * Holds a user profile built from a JSON string. The constructor sets defaults, then parse
 * overwrites each field whose key is present and keeps the raw text for toJson.
 */
package com.welranix.auth;

import android.util.Log;

import org.json.JSONObject;

/**
 * Information of the User Profile
 * 
 */
public class ProfileInfo {

	private String uid;
	private String firstName;
	private String lastName;
	private double latitude;
	private double longitude;
	private String profileImage;
	private String preference;
	/**
	 * Raw text last passed to parse; toJson returns it as is, even if parsing failed.
	 */
	private String json;


	/**
	 * Instantiates a new profile info.
	 *
	 * @param json the json
	 */
	public ProfileInfo(String json){
		// These defaults stay for every key the JSON lacks, and for every key that parse has not
		// reached when an error stops it.
		uid = "123";
		firstName = "";
		lastName = "";
		latitude = 0;
		longitude = 0;
		profileImage = "http://www.fotografieitalia.it/foto/1069/MILANO_1069-02-12-29-2469.jpg";
		preference = "";
		parse(json);
	}
	
	public String toJson() {
		return json;
	}

	
	/**
	 * Parses the.
	 *
	 * @param json the json
	 */
	public void parse(String json){
		this.json = json; 
		Log.d("Profile", "Parsing data...");
		try{
			JSONObject js = new JSONObject(json);
			
			// the profile image is mandatory, a missing one stops parsing
			setProfileImage(js.getString("profileImage"));
			
			// Optional keys are read only when present. A key with a value that cannot be
			// converted, such as a latitude of "abc", throws and leaves every later key at its
			// default.
			if(js.has("firstName")){
				setFirstName(js.getString("firstName"));
			}
			
			if(js.has("lastName")){
				setLastName(js.getString("lastName"));
			}
			
			if(js.has("latitude")){
				setLatitude(js.getDouble("latitude"));
			}
			
			if(js.has("longitude")){
				setLongitude(js.getDouble("longitude"));
			}
			
			if(js.has("uid")){
				setUid(js.getString("uid"));
			}
			
			if(js.has("preference")){
				setPreference(js.getString("preference"));
			}
			
			Log.d("Profile", "Profile ready");
		}catch (Exception e) {
			Log.e("Profile", " problem parsing profile...", e);
		}
	}
	
	@Override
	public String toString() {
		String s = "";
		s += "Name: " + getFirstName() + " " + getLastName() ;
		s += "\nURL Image:" + getProfileImage();
		return s;
	}
	
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getFirstName() {
		return firstName;
	}
	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}
	public String getLastName() {
		return lastName;
	}
	public void setLastName(String lastName) {
		this.lastName = lastName;
	}
	public double getLatitude() {
		return latitude;
	}
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
	public double getLongitude() {
		return longitude;
	}
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
	public String getProfileImage() {
		return profileImage;
	}
	public void setProfileImage(String profileImage) {
		Log.d("Profile", "SET IMAGE:" + profileImage);
		this.profileImage = profileImage;
	}
	public String getPreference() {
		return preference;
	}
	public void setPreference(String preference) {
		this.preference = preference;
	}
	
	/**
	 * Always joins the two names with a space, so firstName "X" with no lastName gives "X ", and a
	 * profile with neither gives a single space.
	 */
	public String getDisplayName()	{
		return getFirstName() + " " + getLastName();
	}
}
