/*
 * Robolectric tests for the wish list activity. Each test starts from a signed-in session whose
 * tray holds one event and one place. It opens the activity and waits, through the inherited
 * idleUntil, for the tray to load into its two list pages. The page helper finds page 0 as the
 * WishListFragment and page 1 as the NearbyWishListFragment among the activity's support
 * fragments, and titles reads item titles from their adapters. Tests then drive search, sign-in,
 * token refresh, server errors, row clicks, the row popup menu, and how the two row adapters
 * rebind a recycled view.
 */
package it.ixdevex.jol.scube.welranix.activity.wishlist;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.welranix.auth.TokenInfo;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import it.ixdevex.jol.AppTestBase;
import it.ixdevex.jol.R;
import it.ixdevex.jol.scube.welranix.activity.ShowNearbyActivity;
import unnamed.AddressResolver;
import unnamed.AppUtils;
import unnamed.EventRegistry;
import unnamed.NearbyWishListFragment;
import unnamed.PlaceType;
import unnamed.SearchType.ListKind;
import unnamed.SessionStore;
import unnamed.TrayElementAdder;
import unnamed.WishListAdapter;
import unnamed.WishListCategoryAdapter;
import unnamed.WishListEvent;
import unnamed.WishListFragment;

/**
 * The wish list screen, opened as the assistant's wish list card opens it, with Jazz at the Castle
 * (an event) and the Galleria (a place) on the signed-in user's tray.
 */
public class WishListActivityTest extends AppTestBase {

    /**
     * Expected titles of the loaded rows. The setup adds tray items by id and type alone, so a
     * title appearing means the load fetched it; the details test ties JAZZ to item ev1.
     */
    private static final String JAZZ = "Jazz at the Castle";
    private static final String GALLERIA = "Galleria Vittorio Emanuele II";

    /**
     * Token the test server issued at sign-in; single tests expire it, age it or replace its
     * access token to force a refresh or a refusal.
     */
    private TokenInfo token;

    @Before
    public void signedInWithAnEventAndAPlaceOnTheTray() throws Exception {
        // Signing in against the base class's test server means the session starts with a token
        // that server issued rather than one made up locally.
        token = TokenInfo.parse(server.signIn().toString());
        SessionStore session = SessionStore.getInstance(app);
        // The token is stored as access token, refresh token and whole token info; the refusal
        // test overwrites two of these separately, so each copy matters.
        session.setAccessToken(token.getAccess_token());
        session.setRefreshToken(token.getRefresh_token());
        session.setTokenInfo(token);
        AppUtils.setLoggedIn(true);
        // Each pair is an id and a type. The Event row is expected on page 0 only and the Poi row
        // on page 1, as the first test checks.
        for (String[] id : new String[][] {{"ev1", "Event"}, {"pl2", "Poi"}}) {
            WishListEvent item = new WishListEvent(id[0]);
            item.setType(id[1]);
            TrayElementAdder.addTrayElement(app, item);
        }
        // These registries and the refresh flag are static, so they are reset here to keep state
        // from an earlier test out of this one.
        EventRegistry.getPrimaryEvents().clear();
        EventRegistry.getSecondaryEvents().clear();
        WishListActivity.refreshPending = false;
    }

    @Test
    public void loadsTheTrayIntoTwoPagesFiltersThemAndReturnsTheWishListToTheMap() throws Exception {
        WishListActivity list = open();
        // Both pages must be loaded before filtering, or an empty page would pass the filter
        // checks below trivially.
        idleUntil(() -> titles(list, 0).contains(JAZZ) && titles(list, 1).contains(GALLERIA));
        assertFalse(titles(list, 0).contains(GALLERIA));

        ((SearchView) list.findViewById(R.id.searchBar)).setQuery("jazz", false);
        assertEquals(List.of(JAZZ), titles(list, 0));
        assertEquals(List.of(), titles(list, 1));

        // The tap idles the looper after the click, so the result and finish posted by the map
        // button have run before the asserts.
        tap(list.findViewById(R.id.showWLinMap));
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        // The result carries the enum name as a string extra, not the enum itself.
        assertEquals(PlaceType.WISHLIST.name(), shadowOf(list).getResultIntent().getStringExtra("ElementType"));
    }

    @Test
    public void signedOutSignsInFirstThenLoads() throws Exception {
        // Sign-out comes after setup, so tray and tokens are already stored. Opening the activity
        // must start a sign-in screen for result (request code 101) before any load.
        AppUtils.setLoggedIn(false);
        WishListActivity list = open();
        assertEquals(101, shadowOf(list).peekNextStartedActivityForResult().requestCode);

        // The inherited helper answers that request. Rows only appear after it, and by then the
        // logged-in flag is set again.
        answerStartedForResult(list);
        idleUntil(() -> titles(list, 0).contains(JAZZ));
        assertTrue(AppUtils.isLoggedIn());
    }

    @Test
    public void expiredTokenIsRefreshedBeforeLoading() throws Exception {
        // The server stops accepting the issued access token and a creation time of zero marks the
        // stored token as expired. The load can only succeed after a refresh, which leaves a
        // different access token in the session.
        server.expire(token.getAccess_token());
        token.setCreationTime(0);
        SessionStore.getInstance(app).setTokenInfo(token);
        WishListActivity list = open();

        idleUntil(() -> titles(list, 1).contains(GALLERIA));
        assertNotEquals(token.getAccess_token(), SessionStore.getInstance(app).getAccessToken());
    }

    @Test
    public void aTokenTheServerRefusesShowsTheServerErrorInASnackbar() throws Exception {
        // A token the server never issued goes into both the token info and the access token, so
        // no stored copy works. The load fails, the server error text shows in the coordinator's
        // snackbar, and page 0 stays empty.
        token.setAccess_token("not-issued");
        SessionStore.getInstance(app).setTokenInfo(token);
        SessionStore.getInstance(app).setAccessToken("not-issued");
        WishListActivity list = open();

        idleUntil(() -> shows(list.findViewById(R.id.coordinator), list.getString(R.string.server_error)));
        assertEquals(List.of(), titles(list, 0));
    }

    @Test
    public void rowsOpenDetailsAndTheirMenuRemovesAfterConfirmingWhileAddOpensNearbyOfThePage() throws Exception {
        WishListActivity list = open();
        idleUntil(() -> titles(list, 0).contains(JAZZ));
        ListView events = page(list, 0).getListView();
        // The row is looked up by title, since the adapter decides the row order.
        int row = titles(list, 0).indexOf(JAZZ);

        // A freshly built row view stands in for the tapped child; the click must open the details
        // screen for result with the item serialized under "item".
        events.performItemClick(events.getAdapter().getView(row, null, events), row, row);
        Intent details = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(DetailsWishList.class.getName(), details.getComponent().getClassName());
        assertEquals("ev1", ((WishListEvent) details.getSerializableExtra("item")).getItemId());

        // The menu button of a newly bound view for the same row opens the popup, and the remove
        // entry then asks for confirmation in a dialog.
        events.getAdapter().getView(row, null, events).findViewById(R.id.menuBtn).performClick();
        pickFromPopup(list, list.getString(R.string.menu_remove_wishlist));
        ShadowDialog.getLatestDialog().findViewById(R.id.button_accept).performClick();
        idleUntil(() -> !titles(list, 0).contains(JAZZ));
        // The id is matched with its quotes, so only that exact id counts, not a longer id
        // containing it.
        assertFalse(tray().contains("\"ev1\""));
        assertTrue(shows(list, list.getString(R.string.wishlist_remove_successful)));

        // The add button is read from the application's started activities. The EVENT type shows
        // it follows page 0, the page on view.
        list.findViewById(R.id.addItemInWL).performClick();
        Intent nearby = shadowOf(app).getNextStartedActivity();
        assertEquals(ShowNearbyActivity.class.getName(), nearby.getComponent().getClassName());
        assertEquals(PlaceType.EVENT.name(), nearby.getStringExtra("ElementType"));
    }

    @Test
    public void aToggleMadeWhileSignedOutIsMadeOnceSignedIn() throws Exception {
        // The controller is kept, not just the activity, so the test can pause and resume it
        // around the sign-in screen.
        ActivityController<WishListActivity> screen = Robolectric.buildActivity(WishListActivity.class, new Intent(app, WishListActivity.class)).setup();
        WishListActivity list = screen.get();
        idleUntil(() -> titles(list, 0).contains(JAZZ) && titles(list, 1).contains(GALLERIA));
        // Each pair is a page index and a quoted tray id. Row 0 is removed from page 0 first, then
        // from page 1.
        for (String[] removed : new String[][] {{"0", "\"ev1\""}, {"1", "\"pl2\""}}) {
            // Signing out just before choosing Remove makes the removal wait for a sign-in.
            AppUtils.setLoggedIn(false);
            ListView rows = page(list, Integer.parseInt(removed[0])).getListView();
            rows.getAdapter().getView(0, null, rows).findViewById(R.id.menuBtn).performClick();
            pickFromPopup(list, list.getString(R.string.menu_remove_wishlist));
            // Pause, answer and resume mirror the sign-in screen covering the list and returning.
            // The confirmation is accepted only after resume, and the tray must still lose the
            // item.
            screen.pause();
            answerStartedForResult(list);
            screen.resume();
            ShadowDialog.getLatestDialog().findViewById(R.id.button_accept).performClick();
            idleUntil(() -> !tray().contains(removed[1]));
        }
    }

    @Test
    public void aRecycledRowShowsOnlyWhatItsNewItemHas() throws Exception {
        WishListActivity list = open();
        idleUntil(() -> titles(list, 1).contains(GALLERIA));
        // one row view bound in turn, as a list recycles it, to: an item with times but no place
        // or distance, a named place with a distance, and a point with no name
        WishListEvent bare = new WishListEvent("x1");
        bare.setTime("2015-06-01T09:00:00Z");
        bare.setTimeEnd("2015-06-01T11:00:00Z");
        WishListEvent named = new WishListEvent("x2");
        named.getPlace().setAddress("Piazza del Duomo");
        named.setDistance("0.12");
        WishListEvent located = new WishListEvent("x3");
        located.setLat(45.46);
        located.setLon(9.19);
        ArrayList<WishListEvent> items = new ArrayList<>(List.of(bare, named, located));
        // The geocoder answers one address line for any point, so only the located item, which has
        // a point but no place name, should get it.
        geocoderFinds("Via Dante 1");
        // Page 0 rebinds with the category adapter and item_wl layout, page 1 with the plain
        // adapter and item_nearby layout. The place and distance view ids differ per layout, and
        // only item_wl has the date checked here.
        for (int page = 0; page < 2; page++) {
            ListView rows = page(list, page).getListView();
            ArrayAdapter<WishListEvent> adapter = page == 0
                    ? new WishListCategoryAdapter(page(list, 0), R.layout.item_wl, R.id.itemEvent, items, ListKind.WISHLIST, null)
                    : new WishListAdapter(page(list, 1), R.layout.item_nearby, R.id.itemPoi, items, ListKind.WISHLIST, null);
            int placeId = page == 0 ? R.id.textPlace2 : R.id.poi_address;
            int distanceId = page == 0 ? R.id.textDistance2 : R.id.poi_distance;
            // getView(0) builds a row bound to the bare item, then getView(1, thatRow) rebinds the
            // same view to the named one. The named item's place must be visible and upper-cased,
            // its distance visible, and on page 0 the bare item's date cleared.
            View row = adapter.getView(1, adapter.getView(0, null, rows), rows);
            TextView place = (TextView) row.findViewById(placeId);
            assertEquals(View.VISIBLE, place.getVisibility());
            assertEquals("PIAZZA DEL DUOMO", place.getText().toString());
            assertEquals(View.VISIBLE, row.findViewById(distanceId).getVisibility());
            assertTrue(page == 1 || ((TextView) row.findViewById(R.id.textViewDate2)).getText().length() == 0);

            // the located item's address comes late, after its row went to the named item
            adapter.getView(2, row, rows);
            // Bound to the located item, the place text is empty at once, since its address only
            // arrives from the geocoder later.
            assertEquals("", place.getText().toString());
            // Rebinding to the named item before that lookup posts is the race under test.
            adapter.getView(1, row, rows);
            // A separate fresh row for the located item shows that the lookup does finish and
            // yields the line upper-cased.
            TextView stillLocated = (TextView) adapter.getView(2, null, rows).findViewById(placeId);
            idleUntil(() -> "VIA DANTE 1".equals(stillLocated.getText().toString()));
            // The sleep and idle give a lookup begun for the recycled row time to post. The row,
            // now bound to the named item, must keep the named item's address.
            Thread.sleep(200);
            shadowOf(getMainLooper()).idle();
            assertEquals("PIAZZA DEL DUOMO", place.getText().toString());

            // Back on the bare item, the distance view is hidden instead of keeping the named
            // item's "0.12".
            adapter.getView(0, row, rows);
            assertEquals(View.GONE, row.findViewById(distanceId).getVisibility());
        }
        // The resolver instance comes from a static getInstance, so the geocoder is reset to find
        // nothing for later tests.
        geocoderFinds(null);
    }

    /** Has the app's reverse geocoder find this address line for any point (null: nothing). */
    private void geocoderFinds(String line) throws Exception {
        // getInstance and the geocoder field are reached by reflection. The Robolectric shadow of
        // that geocoder is then told what every reverse lookup returns.
        Method resolver = AddressResolver.class.getDeclaredMethod("getInstance", Context.class);
        resolver.setAccessible(true);
        Field geocoder = AddressResolver.class.getDeclaredField("geocoder");
        geocoder.setAccessible(true);
        Address address = new Address(Locale.ITALY);
        address.setAddressLine(0, line);
        // A null line gives an empty result list rather than an address with a null line.
        shadowOf((Geocoder) geocoder.get(resolver.invoke(null, app))).setFromLocation(line == null ? List.of() : List.of(address));
    }

    private WishListActivity open() {
        // setup() runs create, start, resume and visible, so the load has started when this
        // returns.
        return Robolectric.buildActivity(WishListActivity.class, new Intent(app, WishListActivity.class)).setup().get();
    }

    private static ListFragment page(WishListActivity list, int page) {
        // Page 0 is the WishListFragment and page 1 the NearbyWishListFragment; the first matching
        // fragment is used.
        Class<?> type = page == 0 ? WishListFragment.class : NearbyWishListFragment.class;
        for (Fragment f : list.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (ListFragment) f;
            }
        }
        return null;
    }

    private static List<String> titles(WishListActivity list, int page) {
        List<String> titles = new ArrayList<>();
        ListFragment fragment = page(list, page);
        // A missing fragment, or one with no view yet, counts as no rows, so polling before the
        // load returns an empty list instead of failing.
        ListAdapter adapter = fragment == null || fragment.getView() == null ? null : fragment.getListAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            titles.add(((WishListEvent) adapter.getItem(i)).getTitle());
        }
        return titles;
    }

    /** Picks an entry of the popup menu on screen (a support PopupMenu, shown as a list window). */
    private static void pickFromPopup(Activity activity, String entry) {
        // The popup is taken to be the most recently added window, so this must run right after
        // the menu opens.
        ShadowWindowManagerImpl windows = (ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE));
        List<View> views = windows.getViews();
        ListView menu = find(views.get(views.size() - 1), ListView.class);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            // Entries are matched on the adapter item's text, the menu title as shown.
            if (entry.equals(menu.getAdapter().getItem(i).toString())) {
                menu.performItemClick(menu.getAdapter().getView(i, null, menu), i, i);
                return;
            }
        }
        throw new AssertionError(entry + " not in the menu");
    }

    /**
     * Depth-first search in child order, returning the first view of the type or null when the
     * tree has none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void tap(View view) {
        view.performClick();
        // idleFor runs tasks posted up to a second ahead, which plain idle would leave queued.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
