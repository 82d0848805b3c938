/*
 * Drives the launch flow, the tutorial and the main map screen end to end under Robolectric,
 * against the server that AppTestBase starts fresh for each test. Most tests go through startMain.
 * It builds the splash, advances the main looper past its delay, builds the MainActivity the
 * splash started, runs the GeofenceLocationService it asked for and feeds a location fix, then
 * waits until both nearby counts are filled. Activities the app starts are not launched by the
 * host: next() reads them back from the application shadow and open() builds them. Sign-in is
 * answered by running the sign-in activity and passing its result back through the mainScreen
 * controller, which startMain must have set first.
 */
package it.ixdevex.jol.scube.welranix;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.rey.material.widget.Slider;
import com.welranix.auth.TokenInfo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorBuilder;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import standin.StandInServer;

import it.ixdevex.jol.AppTestBase;
import it.ixdevex.jol.R;
import it.ixdevex.jol.scube.welranix.activity.CreditsActivity;
import it.ixdevex.jol.scube.welranix.activity.DataProvidersActivity;
import it.ixdevex.jol.scube.welranix.activity.ShowNearbyActivity;
import it.ixdevex.jol.scube.welranix.activity.Splash_v1;
import it.ixdevex.jol.scube.welranix.activity.TutorialActivity;
import it.ixdevex.jol.scube.welranix.activity.tour.CreateTourDialogFragment;
import it.ixdevex.jol.scube.welranix.activity.tour.MapTourActivity;
import it.ixdevex.jol.scube.welranix.activity.wishlist.DetailsWishList;
import it.ixdevex.jol.scube.welranix.notificationService.GeofenceLocationService;
import unnamed.AppUtils;
import unnamed.PlaceType;
import unnamed.SessionStore;
import unnamed.TrayElementAdder;
import unnamed.WishListEvent;

/**
 * The start, the tutorial, the main map screen with its assistant cards, and the side menu, each
 * reached from the launcher with a location fix near Milan's centre (45.4642, 9.19).
 */
public class MainScreenTest extends AppTestBase {

    /**
     * The expoapp_prefs file, separate from the tc_pref file that AppTestBase writes the host
     * into. Tests turn show_tutorial off here and read back the fixed-position and search-radius
     * values the screens store.
     */
    private SharedPreferences prefs;
    /**
     * Controller of the main screen, set only by startMain. answerSignIn pauses and resumes
     * through it, so calling that helper without startMain would fail on null.
     */
    private ActivityController<MainActivity> mainScreen;

    @Before
    public void freshStart() {
        // Runs after AppTestBase's own @Before, so app is already set when the preferences are
        // opened.
        prefs = app.getSharedPreferences("expoapp_prefs", Context.MODE_PRIVATE);
        // Clears the listeners and last fix that the location service keeps in statics, so no fix
        // from another test can fill the counts before this test simulates its own.
        GeofenceLocationService.getLocationListeners().clear();
        GeofenceLocationService.setLastLocation(null);
        // Granting fine location lets most tests reach the map without the rationale dialog; the
        // denial test undoes this grant to bring the dialog up.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Test
    public void launcherOpensTheMainScreenWithTheTutorialOnTopUntilItIsTurnedOff() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Splash_v1 splash = Robolectric.buildActivity(Splash_v1.class, launch).setup().get();
        // The splash delay is bracketed in two steps: nothing has started at 1400 ms, and both
        // intents are there by 1500 ms.
        idle(1400);
        assertNull(next());
        idle(100);
        // The application shadow hands started activities back latest first, so the tutorial,
        // started after the main screen, comes out first.
        Intent tutorial = next();
        Intent main = next();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(TutorialActivity.class.getName(), tutorial.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        MainActivity mainScreen = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // The assistant cards are showing on the main screen beneath the tutorial opened on top of
        // it.
        assertTrue(MainActivity.getAssistant(mainScreen).isVisible());
        assertEquals("Explore the map", text(open(tutorial), R.id.mainText));

        // Once show_tutorial is false, a second splash starts the main screen alone, and the
        // trailing assertNull proves that no tutorial intent was queued.
        prefs.edit().putBoolean("show_tutorial", false).commit();
        Robolectric.buildActivity(Splash_v1.class, launch).setup();
        idle(1500);
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
        assertNull(next());
    }

    @Test
    public void closingTheMainScreenStopsItsLocationUpdates() throws Exception {
        startMain();
        // startMain leaves exactly one listener registered with the service, and destroying the
        // controller must take it off that static list.
        assertEquals(1, GeofenceLocationService.getLocationListeners().size());
        mainScreen.pause().stop().destroy();
        assertTrue(GeofenceLocationService.getLocationListeners().isEmpty());
    }

    @Test
    public void afterAnEarlierDenialTheRationaleAsksForLocationAgainOnOk() {
        // A denied permission together with a true rationale flag is the state left by an earlier
        // refusal, and the main screen answers it by opening its own rationale dialog.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
        prefs.edit().putBoolean("show_tutorial", false).commit();
        Robolectric.buildActivity(Splash_v1.class).setup();
        idle(1500);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next()).setup().get();
        Dialog rationale = ShadowDialog.getLatestDialog();
        assertEquals("Location permission", ((TextView) rationale.findViewById(R.id.dialogTitle)).getText().toString());
        rationale.findViewById(R.id.button_accept).performClick();
        // Accepting sends the permission request with request code 0 and dismisses the dialog.
        assertEquals(0, shadowOf(main).getLastRequestedPermission().requestCode);
        assertFalse(rationale.isShowing());
    }

    @Test
    public void tutorialPagesWithDotsOffersTheWebAppOnItsLastPageAndCanBeTurnedOff() {
        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        ViewPager pager = (ViewPager) tutorial.findViewById(R.id.tutorial_gallery);
        View close = tutorial.findViewById(R.id.close_btn);
        // Seven pages, indices 0 to 6. Setting item 6 at the end of the test finishes the
        // activity, so the last page acts as a close rather than showing content.
        assertEquals(7, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        assertEquals("Filter what you see", text(tutorial, R.id.mainText));
        assertEquals(View.INVISIBLE, tutorial.findViewById(R.id.swipeLeft).getVisibility());
        // On page 1 the close button is gone and the left-swipe hint is invisible; on page 5 both
        // the close button and the web-app layout are visible.
        assertEquals(View.GONE, close.getVisibility());
        pager.setCurrentItem(5);
        assertEquals("Set your preferences", text(tutorial, R.id.mainText));
        assertEquals(View.VISIBLE, tutorial.findViewById(R.id.linearLayoutTutorial).getVisibility());
        assertEquals(View.VISIBLE, close.getVisibility());

        tutorial.findViewById(R.id.web_app_button).performClick();
        // The web-app button first asks for confirmation in a dialog. Accepting it starts an
        // ACTION_VIEW intent, which is read back from the application shadow.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_accept).performClick();
        assertEquals(Intent.ACTION_VIEW, next().getAction());

        tutorial.findViewById(R.id.checkBox).performClick();
        // Ticking the checkbox stores show_tutorial false at once, before the close. It is the
        // same flag the launch test sets by hand to skip the tutorial.
        assertFalse(prefs.getBoolean("show_tutorial", true));
        close.performClick();
        // isFinishing is checked only after 300 ms of looper time, so the close need not take
        // effect within the click itself.
        idle(300);
        assertTrue(tutorial.isFinishing());
        // swiping past the last page closes it as well
        TutorialActivity again = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        ((ViewPager) again.findViewById(R.id.tutorial_gallery)).setCurrentItem(6);
        assertTrue(again.isFinishing());
    }

    @Test
    public void shakingTheTutorialSendsAProblemReport() throws Exception {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // The accelerometer is added to the shadow before the tutorial is built, so it is there
        // when the activity looks the sensor up during setup.
        Sensor accelerometer = SensorBuilder.newBuilder().setType(Sensor.TYPE_ACCELEROMETER).build();
        shadowOf(sensors).addSensor(accelerometer);
        Robolectric.buildActivity(TutorialActivity.class).setup();
        int before = server.reports().size();
        // A single reading, 30 on x with 9.8 on z, is enough for the tutorial to treat it as a
        // shake and open the report dialog.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[] {30f, 0f, 9.8f}).setTimestamp(1).build());

        Dialog report = ShadowDialog.getLatestDialog();
        assertTrue(report.isShowing());
        // The report-type radios come from a static getter on TutorialActivity; checking the
        // second one (index 1) is what produces the WRONG_DATA type asserted below.
        RadioGroup types = TutorialActivity.getReportTypeGroup();
        ((RadioButton) types.getChildAt(1)).setChecked(true);
        ((EditText) report.findViewById(R.id.editText)).setText("Wrong opening hours");
        report.findViewById(R.id.button_accept).performClick();
        // The report is sent off the main thread, so the test waits until the server's list has
        // grown past the size it had before the shake.
        idleUntil(() -> server.reports().size() > before);
        JSONObject sent = server.reports().get(before);
        assertEquals("WRONG_DATA", sent.getString("type"));
        assertEquals("Wrong opening hours", sent.getString("text"));
        assertFalse(report.isShowing());
    }

    @Test
    public void assistantCountsWhatIsNearAndItsEventCardOpensTheNearbyList() throws Exception {
        MainActivity main = startMain();
        // nTour is waited for separately, because startMain waits only for the events and points
        // counts.
        idleUntil(() -> text(main, R.id.nTour).length() > 0);
        // The expected counts come from the server's data around the Milan fix. nWL is 0 because
        // no one is signed in and nothing is on the tray.
        assertEquals("6", text(main, R.id.nEvents));
        assertEquals("8", text(main, R.id.nPois));
        assertEquals("3", text(main, R.id.nTour));
        assertEquals("0", text(main, R.id.nWL));

        main.findViewById(R.id.eventCard).performClick();
        idle(300);
        Intent list = next();
        assertEquals(ShowNearbyActivity.class.getName(), list.getComponent().getClassName());
        // The event card opens the nearby list, and the ElementType extra EVENT selects what that
        // list shows.
        assertEquals("EVENT", list.getStringExtra("ElementType"));

        // outside the city the server answers 422 to both counts: a fixed position is offered, once
        Location rome = new Location(LocationManager.GPS_PROVIDER);
        rome.setLatitude(41.9028);
        rome.setLongitude(12.4964);
        // The Rome fix goes straight to the assistant's location callback, without passing through
        // the service.
        MainActivity.getAssistant(main).onLocationReceived(rome, true);
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog offer = ShadowDialog.getLatestDialog();
        idle(1000);
        // A second later the same dialog is still the latest one, which shows that the second 422
        // answer does not open another offer.
        assertTrue(offer == ShadowDialog.getLatestDialog());
        offer.findViewById(R.id.button_accept).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // The picker's container holds a RadioGroup as its first child; checking the third radio
        // (index 2) is stored as fixedPositionPlace 2 along with fixedPosition true.
        RadioGroup places = (RadioGroup) ((android.view.ViewGroup) picker.findViewById(R.id.RadioGroupContainer)).getChildAt(0);
        ((RadioButton) places.getChildAt(2)).setChecked(true);
        picker.findViewById(R.id.button_accept).performClick();
        assertTrue(prefs.getBoolean("fixedPosition", false));
        assertEquals(2, prefs.getInt("fixedPositionPlace", 0));
    }

    @Test
    public void mapSearchesByTextFiltersByKindAndChangesTheRadius() throws Exception {
        MainActivity main = startMain();
        main.findViewById(R.id.mapIcon).performClick();
        idle(300);
        // Events and points are told apart only by their icon resource, which is what markers()
        // filters on.
        assertEquals(6, markers(main, R.drawable.wishlist_event).size());
        assertEquals(8, markers(main, R.drawable.wishlist_poi).size());

        // The query filters the markers in place without being submitted. Only one event matches
        // jazz and no point does; clearing the query restores all of them.
        MainActivity.getSearchView(main).setQuery("jazz", false);
        assertEquals(1, markers(main, R.drawable.wishlist_event).size());
        assertEquals(0, markers(main, R.drawable.wishlist_poi).size());
        MainActivity.getSearchView(main).setQuery("", false);

        main.findViewById(R.id.filterEvents).performClick();
        // The events filter is a toggle. The first press hides all 6 event markers and drops the
        // count from the label; the second press brings both back.
        assertEquals(0, markers(main, R.drawable.wishlist_event).size());
        assertEquals(8, markers(main, R.drawable.wishlist_poi).size());
        assertEquals("Events", text(main, R.id.filter_evt_txt));
        main.findViewById(R.id.filterEvents).performClick();
        assertEquals("6 Events", text(main, R.id.filter_evt_txt));

        ((Slider) main.findViewById(R.id.distance_slider_map)).setValue(3, false);
        // Moving the slider to 3 stores the radius in km and reloads the nearby events; at 3 km
        // the server has 7 events instead of 6.
        assertEquals(3, prefs.getInt("NEARBY_EVENTS_SEARCH_DISTANCE_PARAM", 0));
        assertEquals(" Search radius: 3 km", text(main, R.id.distanceTXT));
        idleUntil(() -> markers(main, R.drawable.wishlist_event).size() == 7);
        // reload asks again
        main.findViewById(R.id.updateBtn).performClick();
        // The reload clears the events count before asking again, so an empty label right after
        // the click shows a new request was made.
        assertEquals("", text(main, R.id.nEvents));
        idleUntil(() -> "7".equals(text(main, R.id.nEvents)));
    }

    @Test
    public void longPressSearchesAroundThatPointAndBackRestoresMyPosition() throws Exception {
        MainActivity main = startMain();
        main.findViewById(R.id.mapIcon).performClick();
        idle(300);
        GoogleMap map = MainActivity.getMap(main);
        LatLng navigli = new LatLng(45.4520, 9.1760);
        map.performMapLongClick(navigli);
        ShadowDialog.getLatestDialog().findViewById(R.id.button_accept).performClick();
        // Accepting the long-press offer moves the user marker, the search circle's centre and the
        // polyline to the pressed point, and sets positionOverridden.
        assertTrue(main.positionOverridden);
        assertEquals(navigli, main.userMarker.getPosition());
        assertEquals(navigli, main.searchCircle.getCenter());
        assertTrue(map.getPolylines().contains(main.searchPolyline));
        // the nearby items are asked again around the pressed point
        idleUntil(() -> markers(main, R.drawable.wishlist_poi).size() == 3);

        main.onBackPressed();
        // Back while the position is overridden asks for confirmation first. Accepting restores
        // the real position, shows the assistant again and reloads the counts around the Milan
        // fix, so 8 points come back.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_accept).performClick();
        idle(0);
        assertFalse(main.positionOverridden);
        assertTrue(MainActivity.getAssistant(main).isVisible());
        idleUntil(() -> "8".equals(text(main, R.id.nPois)));

        main.findViewById(R.id.positionBtn).performClick();
        // The position button recentres the camera on the real fix, compared by latitude to within
        // 1e-6.
        assertEquals(45.4642, map.getCameraPosition().target.latitude, 1e-6);
    }

    @Test
    public void tappingAMarkerShowsItsCardWhichOpensTheDetailsOrAsksToSignIn() throws Exception {
        MainActivity main = startMain();
        main.findViewById(R.id.mapIcon).performClick();
        idle(300);
        Marker jazz = marker(MainActivity.getMap(main), "Jazz at the Castle");
        MainActivity.getMap(main).performMarkerClick(jazz);
        View card = main.findViewById(R.id.info_view);
        assertTrue(card.isShown());
        assertEquals("Jazz at the Castle", text(main, R.id.ElmentName));
        // While its card is shown, the tapped event's pin carries the checked icon instead of its
        // plain event icon.
        assertEquals(R.drawable.marker_tour_checked_2016, jazz.getIcon().getResourceId());

        main.findViewById(R.id.elmMore).performClick();
        idle(300);
        Intent details = next();
        assertEquals(DetailsWishList.class.getName(), details.getComponent().getClassName());
        // More details opens DetailsWishList, with the item passed as the serializable extra named
        // item.
        assertEquals("Jazz at the Castle", ((unnamed.WishListEvent) details.getSerializableExtra("item")).getTitle());

        // The pin is tapped again to bring its card back before the add button is pressed.
        MainActivity.getMap(main).performMarkerClick(jazz);
        main.findViewById(R.id.elmAdd).performClick();
        // signed out, the add waits for the sign-in and then asks to confirm
        answerSignIn(main);
        ShadowDialog.getLatestDialog().findViewById(R.id.button_accept).performClick();
        idleUntil(() -> shows(main, "Added to your wish list"));
        // The tray is JSON text, so searching for the id inside quotes matches ev1 exactly and not
        // a longer id that begins with it.
        assertTrue(tray().contains("\"ev1\""));
    }

    @Test
    public void theOwnTourMapRestoresTheIconOfThePinTappedBefore() throws Exception {
        MapTourActivity map = ownTourMap("ev1", "pl1");
        GoogleMap googleMap = MapTourActivity.getMap(map);
        Marker jazz = marker(googleMap, "Jazz at the Castle");
        googleMap.performMarkerClick(jazz);
        googleMap.performMarkerClick(marker(googleMap, "Duomo di Milano"));
        // Once another pin is tapped, the first pin gets its plain event icon back instead of
        // keeping the checked one.
        assertEquals(R.drawable.wishlist_event, jazz.getIcon().getResourceId());
    }

    @Test
    public void theOwnTourRouteStartsOnceFromMyPositionWhenAskedAgain() throws Exception {
        MapTourActivity map = ownTourMap("pl1", "pl4");
        for (Marker m : MapTourActivity.getMarkers(map)) {
            MapTourActivity.getMap(map).performMarkerClick(m);
            // Each of the two pins is tapped and added to the tour, so the route request carries
            // both places.
            map.findViewById(R.id.addItemInTour).performClick();
        }
        // the route service is out of reach for the first try: the stand-in stops, still the proxy
        server.stop();
        server.useAsProxy();
        map.findViewById(R.id.button_create).performClick();
        idleUntil(() -> "No tour available".equals(ShadowToast.getTextOfLatestToast()));
        // The fresh server is assigned to the shared field, so that reports(), tray() and the
        // @After stop all act on it.
        server = StandInServer.start().useAsProxy();
        map.findViewById(R.id.button_create).performClick();
        idleUntil(() -> map.findViewById(R.id.summary).getVisibility() == View.VISIBLE);
        // After the second create, the selection holds three markers, the two places plus the
        // start at the user's position, while the tour has two events.
        assertEquals(3, MapTourActivity.getSelectedMarkers(map).size());
        assertEquals(2, MapTourActivity.getTour(map).getEvents().size());
        // back from the preview keeps both places chosen on the editable map
        map.onBackPressed();
        assertEquals(View.VISIBLE, map.findViewById(R.id.button_create).getVisibility());
        // Back from the preview drops the added start and leaves only the two chosen places
        // selected.
        assertEquals(2, MapTourActivity.getSelectedMarkers(map).size());
    }

    @Test
    public void sideMenuOpensEachOfItsScreensAndFollowsSignInAndSignOut() throws Exception {
        MainActivity main = startMain();
        main.findViewById(R.id.drawer_button).performClick();
        idle(300);
        GridView grid = (GridView) main.findViewById(R.id.drawerlistOptions);
        // Six grid entries, indexed 0 to 5 by menuItem: 1 tutorial, 2 profile, 3 credits, 4 data
        // providers, 5 report, and 0 the wish-list map.
        assertEquals(6, grid.getAdapter().getCount());
        assertEquals("Log in", text(main.findViewById(R.id.login_element), R.id.drawerItemtext));

        menuItem(grid, 1);
        assertEquals(TutorialActivity.class.getName(), next().getComponent().getClassName());
        menuItem(grid, 2);
        assertEquals(com.welranix.auth.Profile3CixtyActivity.class.getName(), next().getComponent().getClassName());
        menuItem(grid, 3);
        Activity credits = open(next());
        assertTrue(credits instanceof CreditsActivity);
        assertTrue(text(credits, R.id.creditsText).contains("Universal Image Loader"));
        credits.findViewById(R.id.backArrowSearch).performClick();
        assertTrue(credits.isFinishing());
        menuItem(grid, 4);
        Activity providers = open(next());
        assertTrue(providers instanceof DataProvidersActivity);
        providers.findViewById(R.id.backArrowSearch).performClick();
        assertTrue(providers.isFinishing());

        // The count is taken before sending, so the new report is found by index whatever earlier
        // reports exist.
        int before = server.reports().size();
        menuItem(grid, 5);
        Dialog report = ShadowDialog.getLatestDialog();
        ((EditText) report.findViewById(R.id.editText)).setText("The map is empty");
        report.findViewById(R.id.button_accept).performClick();
        idleUntil(() -> server.reports().size() > before);
        // The menu's report goes out with type CRASH, even though only its text is filled in.
        assertEquals("CRASH", server.reports().get(before).getString("type"));

        // the account row signs in, and the header then shows the profile name
        View account = main.findViewById(R.id.login_element);
        account.findViewById(R.id.relCircle).performClick();
        // The account row's circle sends the sign-in request that answerSignIn then answers.
        answerSignIn(main);
        assertTrue(AppUtils.isLoggedIn());
        assertEquals("Log out", text(account, R.id.drawerItemtext));
        assertEquals(View.VISIBLE, main.findViewById(R.id.profile_title_text).getVisibility());
        assertEquals("Giulia Rossi", text(main, R.id.profile_title_text));
        main.findViewById(R.id.profile_image).performClick();
        idle(1000);
        // The profile image opens a screen whose revoke text names the signed-in profile.
        assertEquals("Log out Giulia Rossi", text(open(next()), R.id.revokeTokenText));
        // signing out asks first; then the menu is signed out again
        account.findViewById(R.id.relCircle).performClick();
        idle(300);
        // Signing out is confirmed and then goes through the sign-in service again, answered the
        // same way, after which the session is logged out.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_accept).performClick();
        answerSignIn(main);
        assertFalse(AppUtils.isLoggedIn());
        assertEquals("Log in", text(account, R.id.drawerItemtext));
        assertEquals(View.VISIBLE, main.findViewById(R.id.logoExplormi).getVisibility());
        // signing in again reaches the session's default host, and the wish list then loads
        account.findViewById(R.id.relCircle).performClick();
        answerSignIn(main);
        assertTrue(AppUtils.isLoggedIn());
        WishListEvent jazz = new WishListEvent("ev1");
        jazz.setType("Event");
        // The tray item is added directly, so the screen behind the wish-list card has one item to
        // show once it loads.
        TrayElementAdder.addTrayElement(app, jazz);
        main.findViewById(R.id.wlCard).performClick();
        idle(300);
        Activity wishList = open(next());
        idleUntil(() -> shows(wishList, "Jazz at the Castle"));

        menuItem(grid, 0);
        // idle(0) runs only what is already due on the looper, which is enough for entry 0 to
        // switch the map to wish-list mode and hide the assistant.
        idle(0);
        assertEquals(PlaceType.WISHLIST, MainActivity.getMapMode(main));
        assertFalse(MainActivity.getAssistant(main).isVisible());
    }

    @Test
    public void sideMenuSignOutSendsTheTokenOnlyToTheSignInServiceTheAppNames() throws Exception {
        MainActivity main = startMain();
        main.findViewById(R.id.drawer_button).performClick();
        idle(300);
        View account = main.findViewById(R.id.login_element);
        account.findViewById(R.id.relCircle).performClick();
        answerSignIn(main);
        account.findViewById(R.id.relCircle).performClick();
        idle(300);
        ShadowDialog.getLatestDialog().findViewById(R.id.button_accept).performClick();
        // The sign-out intent must name the app's own package, so the token can go only to the
        // sign-in component inside this app.
        assertEquals(app.getPackageName(), next().getPackage());
    }

    @Test
    public void sideMenuReportKeepsAccentsAndFailsWithAMessageOnABadHost() throws Exception {
        MainActivity main = startMain();
        main.findViewById(R.id.drawer_button).performClick();
        idle(300);
        GridView grid = (GridView) main.findViewById(R.id.drawerlistOptions);
        menuItem(grid, 5);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.editText)).setText("Caffè chiuso già alle 18");
        ShadowDialog.getLatestDialog().findViewById(R.id.button_accept).performClick();
        idleUntil(() -> server.reports().size() == 1);
        // The accented letters must arrive unchanged in the stored report, which shows the text
        // keeps its encoding on the way to the server.
        assertEquals("Caffè chiuso già alle 18", server.reports().get(0).getString("text"));

        // a host setting that is no address: the report fails and says so
        SessionStore.getInstance(app).setHost("localhost");
        menuItem(grid, 5);
        ShadowDialog.getLatestDialog().findViewById(R.id.button_accept).performClick();
        idleUntil(() -> app.getString(R.string.server_error).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Launcher → splash → main screen, with the location service it starts and a fix near the centre. */
    private MainActivity startMain() throws Exception {
        prefs.edit().putBoolean("show_tutorial", false).commit();
        Robolectric.buildActivity(Splash_v1.class).setup();
        idle(1500);
        mainScreen = Robolectric.buildActivity(MainActivity.class, next()).setup();
        MainActivity main = mainScreen.get();
        for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
            // Only GeofenceLocationService is started by hand; any other started service is taken
            // off the queue and left unstarted.
            if (service.getComponent().getClassName().equals(GeofenceLocationService.class.getName())) {
                Robolectric.buildService(GeofenceLocationService.class, service).create().startCommand(0, 1);
            }
        }
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(45.4642);
        here.setLongitude(9.19);
        here.setAccuracy(10);
        here.setTime(System.currentTimeMillis());
        // The fix is simulated after the service has been created, so the location request it
        // registered is there to receive it.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        // Waiting on both counts means both nearby requests have answered; nTour may still be
        // empty at this point.
        idleUntil(() -> text(main, R.id.nEvents).length() > 0 && text(main, R.id.nPois).length() > 0);
        return main;
    }

    /** Signed in as the data file's user, with these items on the wish list. */
    private void signedInWith(String... ids) throws Exception {
        // The token comes from the server's sign-in answer and is stored in SessionStore as it
        // would be after a real sign-in, so the sign-in screen is skipped; AppUtils' logged-in
        // flag is set alongside it.
        TokenInfo token = TokenInfo.parse(server.signIn().toString());
        SessionStore.getInstance(app).setAccessToken(token.getAccess_token());
        SessionStore.getInstance(app).setRefreshToken(token.getRefresh_token());
        SessionStore.getInstance(app).setTokenInfo(token);
        AppUtils.setLoggedIn(true);
        for (String id : ids) {
            WishListEvent item = new WishListEvent(id);
            // Ids starting with ev are stored as events and all others as points, for example ev1
            // as Event and pl1 as Poi.
            item.setType(id.startsWith("ev") ? "Event" : "Poi");
            TrayElementAdder.addTrayElement(app, item);
        }
    }

    /** From the main screen, the own-tour map as the tour list's create dialog opens it, with a pin for each wish-list item. */
    private MapTourActivity ownTourMap(String... ids) throws Exception {
        signedInWith(ids);
        startMain();
        // The create dialog is built as an activity. Accepting it with a title and description
        // starts MapTourActivity for a result, and that intent is used to build the map.
        CreateTourDialogFragment dialog = Robolectric.buildActivity(CreateTourDialogFragment.class).setup().get();
        ((EditText) dialog.findViewById(R.id.title_tour)).setText("Evening walk");
        ((EditText) dialog.findViewById(R.id.description_tour)).setText("Cathedral and castle");
        dialog.findViewById(R.id.button_accept).performClick();
        MapTourActivity map = Robolectric.buildActivity(MapTourActivity.class,
                shadowOf(dialog).getNextStartedActivityForResult().intent).setup().get();
        // Waits until each given id has its pin, for example two pins for ev1 and pl1.
        idleUntil(() -> MapTourActivity.getMarkers(map).size() == ids.length);
        return map;
    }

    /** Runs the sign-in service the app asked for and hands its answer back to the main screen. */
    private void answerSignIn(MainActivity main) throws Exception {
        // The looper is idled first, so the sign-in intent the click posted has been started
        // before next() reads it.
        idle(300);
        Intent request = next();
        assertEquals("com.welranix.oauth.OAUTH", request.getAction());
        Activity service = Robolectric.buildActivity(com.welranix.auth.SignInActivity.class, new Intent(request)).setup().get();
        idleUntil(service::isFinishing);
        // The result is delivered between pause and resume, in the order the platform follows,
        // where onActivityResult comes before onResume.
        mainScreen.pause();
        shadowOf(main).receiveResult(request, shadowOf(service).getResultCode(), shadowOf(service).getResultIntent());
        mainScreen.resume();
        idle(0);
    }

    private void menuItem(GridView grid, int position) {
        // The adapter's view for the position is built fresh and passed with the position as both
        // the position and the id.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        idle(300);
    }

    private static List<Marker> markers(MainActivity main, int icon) {
        List<Marker> found = new java.util.ArrayList<>();
        for (Marker marker : MainActivity.getMap(main).getMarkers()) {
            // Markers without an icon are skipped, so only pins with a resource icon are counted.
            if (marker.getIcon() != null && marker.getIcon().getResourceId() == icon) {
                found.add(marker);
            }
        }
        return found;
    }

    private static Marker marker(GoogleMap map, String title) {
        for (Marker marker : map.getMarkers()) {
            if (title.equals(marker.getTitle())) {
                return marker;
            }
        }
        throw new AssertionError("no pin for " + title);
    }

    private static Activity open(Intent intent) {
        try {
            // A ClassNotFoundException is wrapped in an AssertionError, so callers and lambdas
            // need no throws clause.
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private Intent next() {
        // Each call removes the intent it returns from the shadow's queue, so consecutive calls
        // walk through the started activities, and null means none are left.
        return shadowOf(app).getNextStartedActivity();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static void idle(long millis) {
        // Advances the main looper's clock by the given time and runs every task due within it;
        // idle(0) runs only the tasks that are already due.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
