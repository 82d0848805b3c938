/*
 * Watches shared preference changes and refreshes the menu's profile display only when the changed
 * key is profileImage, the key that SessionStore.setProfileImage writes and clearSession removes.
 */
package unnamed;

import android.content.SharedPreferences;

import it.ixdevex.jol.scube.welranix.view.MenuSxView;

public class ProfileImagePrefListener implements SharedPreferences.OnSharedPreferenceChangeListener {

	final MenuSxView menuView;
	
	public ProfileImagePrefListener(MenuSxView menuSxView) {
		this.menuView = menuSxView;
	}

	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

		// equals is called on the literal, so a null key simply fails the test instead of
		// throwing.
		if ("profileImage".equals(key))
			MenuSxView.refreshProfile(menuView);
	}
}
