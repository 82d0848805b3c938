package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.welranix.auth.OAuthManager;
import com.welranix.auth.Profile3CixtyActivity;
import com.welranix.auth.TokenInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import it.ixdevex.jol.AppTestBase;
import it.ixdevex.jol.R;
import it.ixdevex.jol.scube.welranix.MainActivity;

/** The side menu's account row: sign in and sign out through the sign-in service. */
public class AccountMenuTest extends AppTestBase {

    private ActivityController<MainActivity> main;

    private MainActivity openMain() {
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        return main.get();
    }

    private static void tap(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static View accountRow(MainActivity a) {
        return a.findViewById(R.id.login_element).findViewById(R.id.relCircle);
    }

    /** Lets the sign-in service answer while the main screen is paused, as on a device. */
    private Intent answer() throws Exception {
        main.pause();
        Intent result = answerStartedForResult(main.get());
        main.resume();
        shadowOf(Looper.getMainLooper()).idle();
        return result;
    }

    @Test
    public void signInFromAccountRowShowsProfileInMenuAndSettings() throws Exception {
        MainActivity a = openMain();
        assertFalse(AppUtils.isLoggedIn());

        tap(accountRow(a));
        Intent result = answer();

        assertTrue(result.hasExtra(Profile3CixtyActivity.OAUTH_TOKEN_KEY));
        assertTrue(AppUtils.isLoggedIn());
        assertEquals(SessionStore.getInstance(app).getAccessToken(),
                SessionStore.getInstance(app).getTokenInfo().getAccess_token());
        TextView name = (TextView) a.findViewById(R.id.profile_title_text);
        assertEquals("Giulia Rossi", name.getText().toString());
        assertEquals(View.VISIBLE, name.getVisibility());
        View picture = a.findViewById(R.id.profile_image);
        assertEquals(View.VISIBLE, picture.getVisibility());

        // the picture opens the settings screen, which shows the same profile
        tap(picture);
        Intent settings = shadowOf(a).getNextStartedActivity();
        Profile3CixtyActivity s = Robolectric.buildActivity(Profile3CixtyActivity.class, settings).setup().get();
        assertEquals("Log out Giulia Rossi", ((TextView) s.findViewById(R.id.revokeTokenText)).getText().toString());
    }

    @Test
    public void signOutFromMenuRevokesTokenAndShowsGuest() throws Exception {
        TokenInfo token = TokenInfo.parse(server.signIn().toString());
        OAuthManager.getInstance().saveTokenInfo(app, token, "key");
        SessionStore.getInstance(app).setProfileName("Giulia Rossi");
        MainActivity a = openMain();
        assertTrue(AppUtils.isLoggedIn());

        tap(accountRow(a));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.button_accept));
        Intent sent = shadowOf(a).peekNextStartedActivityForResult().intent;
        assertEquals(token.getAccess_token(), sent.getStringExtra(Profile3CixtyActivity.ACCESS_TOKEN_EXTRA));
        Intent result = answer();

        assertTrue(result.hasExtra(Profile3CixtyActivity.REVOKE_RESPONSE));
        assertFalse(AppUtils.isLoggedIn());
        assertNull(SessionStore.getInstance(app).getAccessToken());
        assertFalse(app.getSharedPreferences("expoapp_prefs", Context.MODE_PRIVATE).contains("profileName"));
        assertEquals("Guest", Profile3CixtyActivity.profileUserName);
        assertEquals(View.GONE, a.findViewById(R.id.profile_image).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.logoExplormi).getVisibility());
    }
}
