/*
 * Robolectric tests that drive the settings screen through taps and dialog buttons, then check the
 * stored session, the preferences and the server's replies. Each test prepares the session first,
 * through signedIn or SessionStore and AppUtils, and only then opens the activity. Sign-in and
 * sign-out go through an activity started for result, handled by answerStartedForResult from the
 * base class. Taps are followed by idling the main looper, so work posted from click handlers has
 * run before anything is asserted.
 */
package com.welranix.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.time.Duration;

import it.ixdevex.jol.AppTestBase;
import it.ixdevex.jol.R;
import unnamed.AppUtils;
import unnamed.SessionStore;

/** The settings screen as the menu opens it: sign-in, sign-out, token refresh and the switches. */
public class SettingsScreenTest extends AppTestBase {

    /**
     * setup() takes the activity through create, start and resume, so its views exist when a test
     * looks them up.
     */
    private ActivityController<Profile3CixtyActivity> open() {
        return Robolectric.buildActivity(Profile3CixtyActivity.class,
                new Intent(app, Profile3CixtyActivity.class)).setup();
    }

    /** Taps a view and lets its click animation end. */
    private static void tap(View v) {
        v.performClick();
        // Only work due within one second of looper time runs, so a longer click animation would
        // still be pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void tapDialogButton(int id) {
        // Takes the most recently shown dialog, so it must be called right after the tap that
        // opened the intended one.
        Dialog d = ShadowDialog.getLatestDialog();
        tap(d.findViewById(id));
    }

    /** Signs in at the stand-in server and stores the tokens as the sign-in service does. */
    private TokenInfo signedIn() throws Exception {
        TokenInfo token = TokenInfo.parse(server.signIn().toString());
        OAuthManager.getInstance().saveTokenInfo(app, token, "key");
        AppUtils.setLoggedIn(true);
        return token;
    }

    private SharedPreferences appPrefs() {
        // The preference file the screen writes its switches and profile name to, read here for
        // the assertions.
        return app.getSharedPreferences("expoapp_prefs", Context.MODE_PRIVATE);
    }

    private static String text(Profile3CixtyActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void signInThenSignOutFromTheSettingsRow() throws Exception {
        AppUtils.setLoggedIn(false);
        ActivityController<Profile3CixtyActivity> c = open();
        Profile3CixtyActivity a = c.get();
        // The notWish row stays hidden while signed out and is checked again after sign-in.
        assertEquals(View.GONE, a.findViewById(R.id.notWish).getVisibility());

        // sign in: the token is stored, the profile fetched and shown
        tap(a.findViewById(R.id.revokeToken));
        // Pausing before the answer and resuming after it mirrors the screen going to the
        // background while the started activity is in front.
        c.pause();
        Intent result = answerStartedForResult(a);
        c.resume();

        SessionStore session = SessionStore.getInstance(app);
        String token = session.getAccessToken();
        assertTrue(result.hasExtra(Profile3CixtyActivity.OAUTH_TOKEN_KEY));
        // The token handed back must be the one now stored, and it must not yet be expired.
        assertEquals(token, session.getTokenInfo().getAccess_token());
        assertFalse(OAuthManager.getInstance().hasExpiredToken(session.getTokenInfo()));
        assertTrue(AppUtils.isLoggedIn());
        assertEquals("Giulia Rossi", appPrefs().getString("profileName", null));
        assertEquals("Log out Giulia Rossi", text(a, R.id.revokeTokenText));
        assertEquals(View.VISIBLE, a.findViewById(R.id.notWish).getVisibility());

        // sign out: the token is revoked and the session cleared
        tap(a.findViewById(R.id.revokeToken));
        tapDialogButton(R.id.button_accept);
        // the token goes only to the sign-in service this app names
        assertEquals(app.getPackageName(), shadowOf(a).peekNextStartedActivityForResult().intent.getPackage());
        result = answerStartedForResult(a);

        // The default passed here is true, so the check passes only when the reply carries false,
        // not when the extra is missing.
        assertFalse(result.getBooleanExtra(Profile3CixtyActivity.REVOKE_RESPONSE, true));
        assertFalse(AppUtils.isLoggedIn());
        assertNull(SessionStore.getInstance(app).getAccessToken());
        assertEquals("Guest", Profile3CixtyActivity.profileUserName);
        assertTrue(a.isFinishing());
        // A direct profile request with the old token must now get 401. This shows the revocation
        // reached the server and was not only a local clear.
        HttpURLConnection check = WelraNixAbstractTask.getUrlConnection(server.sessionHost() + "/v2/getProfile", app);
        check.setRequestProperty("access_token", token);
        assertEquals(401, check.getResponseCode());
    }

    @Test
    public void signOutWithoutTokenClearsSessionDirectly() throws Exception {
        // The store exists but holds no token while the app counts as logged in. Signing out must
        // then clear the flag without starting any activity for result.
        SessionStore.getInstance(app);
        AppUtils.setLoggedIn(true);
        Profile3CixtyActivity a = open().get();

        tap(a.findViewById(R.id.revokeToken));
        tapDialogButton(R.id.button_accept);

        assertNull(shadowOf(a).getNextStartedActivityForResult());
        assertFalse(AppUtils.isLoggedIn());
    }

    @Test
    public void augmentedResultsRefreshesAnExpiredTokenFirst() throws Exception {
        TokenInfo token = signedIn();
        // The server drops the token and its creation time is set to 0, so both the server and the
        // local expiry check see it as expired.
        server.expire(token.getAccess_token());
        token.setCreationTime(0);
        SessionStore.getInstance(app).setTokenInfo(token);
        SharedPreferences tcPrefs = app.getSharedPreferences("tc_pref", Context.MODE_PRIVATE);
        // An ETag is stored beforehand so the test can show that the refresh removes it.
        tcPrefs.edit().putString("ETag", "\"old\"").commit();
        Profile3CixtyActivity a = open().get();

        a.findViewById(R.id.switch_augment_results).performClick();
        // With an expired token the preference is written only after the refresh, so the test
        // idles until it appears instead of asserting at once.
        idleUntil(() -> appPrefs().getBoolean("pref_enable_augmentation", false));

        SessionStore session = SessionStore.getInstance(app);
        assertNotEquals(token.getAccess_token(), session.getAccessToken());
        assertEquals(session.getAccessToken(), session.getTokenInfo().getAccess_token());
        assertFalse(OAuthManager.getInstance().hasExpiredToken(session.getTokenInfo()));
        // the wish list's cached ETag is dropped with the old token
        assertFalse(tcPrefs.contains("ETag"));
    }

    @Test
    public void wrongRefreshTokenIsRefusedAndShownAsError() throws Exception {
        signedIn();
        TokenInfo wrong = new TokenInfo();
        // Only the refresh token is set on this TokenInfo, and the server never issued that value,
        // so the refresh the switch triggers must be refused.
        wrong.setRefresh_token("not-issued");
        SessionStore.getInstance(app).setTokenInfo(wrong);
        Profile3CixtyActivity a = open().get();

        a.findViewById(R.id.switch_augment_results).performClick();
        // The refused refresh ends with the screen finishing, so isFinishing marks the end of that
        // work.
        idleUntil(a::isFinishing);

        assertEquals(app.getString(R.string.server_error), ShadowToast.getTextOfLatestToast());
        // The default here is true, so the check passes only if false was actually written.
        assertFalse(appPrefs().getBoolean("pref_enable_augmentation", true));
    }

    @Test
    public void switchesSetFixedPositionPlaceAndNotifications() throws Exception {
        signedIn();
        // Notifications start off, so the later tap on their switch turns them on.
        appPrefs().edit().putBoolean("enable_nearby_notifications", false).commit();
        ActivityController<Profile3CixtyActivity> c = open();
        Profile3CixtyActivity a = c.get();

        // augmented results with a valid token: set at once
        a.findViewById(R.id.switch_augment_results).performClick();
        // With a valid token no refresh is needed, and the preference is set during the click
        // itself.
        assertTrue(appPrefs().getBoolean("pref_enable_augmentation", false));

        // fixed position: confirm, then pick the second place
        a.findViewById(R.id.switch_manual_position).performClick();
        tapDialogButton(R.id.button_accept);
        Dialog picker = ShadowDialog.getLatestDialog();
        // The radio group is the first child of the container. Picking index 1 should store 1 as
        // fixedPositionPlace.
        RadioGroup group = (RadioGroup) ((android.view.ViewGroup) picker.findViewById(R.id.RadioGroupContainer)).getChildAt(0);
        group.getChildAt(1).performClick();
        picker.findViewById(R.id.button_accept).performClick();
        assertTrue(appPrefs().getBoolean("fixedPosition", false));
        assertEquals(1, appPrefs().getInt("fixedPositionPlace", -1));
        // The label shown is the entry at the same index in places_fixed_titles.
        assertEquals(app.getResources().getStringArray(R.array.places_fixed_titles)[1], text(a, R.id.manual_position_text));

        // proximity notifications: the location permission is asked first
        a.findViewById(R.id.switch_manual_notification).performClick();
        // The switch first requests fine location. Granting it is fed back by hand with the same
        // request code before the confirmation dialog is accepted.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        a.onRequestPermissionsResult(shadowOf(a).getLastRequestedPermission().requestCode,
                new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, new int[] {PackageManager.PERMISSION_GRANTED});
        tapDialogButton(R.id.button_accept);
        assertTrue(appPrefs().getBoolean("enable_nearby_notifications", false));
        // The default here is true, so this proves that turning notifications on wrote false for
        // the fixed position.
        assertFalse(appPrefs().getBoolean("fixedPosition", true));

        // The back arrow closes the screen through the same tap-and-idle path.
        tap(a.findViewById(R.id.backArrowSearch));
        assertTrue(a.isFinishing());
    }
}
