/*
 * Robolectric tests that open the nearby list, the nearby map, the nearby-around-an-item screen
 * and the single-item map through the same intents, clicks and dialogs the app uses, then check
 * rows, markers, preferences and the activities that get started. Before each test, freshStart
 * clears both item maps, signs out and grants fine location. Most tests then call openList, which
 * starts the location service, simulates a fix, runs a NearbyQueryTask whose callback stores the
 * items in WishListManager, and builds the list screen from them. Activities opened by a click are
 * taken from the application's queue of started intents with next() and built with open(). Loads
 * and clicks complete on the main looper, so every step waits with idle or idleUntil before it
 * asserts.
 */
package it.ixdevex.jol.scube.welranix.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SearchView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.rey.material.widget.Slider;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import it.ixdevex.jol.AppTestBase;
import it.ixdevex.jol.R;
import it.ixdevex.jol.scube.welranix.MainActivity;
import it.ixdevex.jol.scube.welranix.activity.wishlist.DetailsWishList;
import it.ixdevex.jol.scube.welranix.notificationService.GeofenceLocationService;
import unnamed.AddressResolver;
import unnamed.CacheData;
import unnamed.AppUtils;
import unnamed.MapHelper;
import unnamed.NearbyQueryTask;
import unnamed.NearbyRequest;
import unnamed.NearbyQueryCallback;
import unnamed.PlaceType;
import unnamed.SearchType;
import unnamed.WishListEvent;
import unnamed.WishListManager;

/**
 * The nearby screens, each opened the way the app opens it: the assistant's cards on the main
 * screen (with a fix at Milan's centre, 45.4642, 9.19) open the nearby list and map; a nearby item's
 * category picker opens the nearby-around-an-item screen; an item's map button opens it on a map.
 */
public class NearbyScreensTest extends AppTestBase {

    /**
     * A second point, south-west of the centre (45.4642, 9.19). It serves as a long-press target
     * and as a moved fix, and the tests expect fewer results around it than around the centre.
     */
    private static final LatLng NAVIGLI = new LatLng(45.4520, 9.1760);

    /**
     * The preferences file the screens keep their settings in. Tests read the distance, limit and
     * fixed-position keys from it and write the limit and the tutorial flag.
     */
    private SharedPreferences prefs;

    /**
     * Runs before each test, so static state from an earlier test cannot satisfy the size checks
     * that later wait for a load.
     */
    @Before
    public void freshStart() {
        prefs = app.getSharedPreferences("expoapp_prefs", Context.MODE_PRIVATE);
        // Replacing with null for both types makes the idleUntil checks on item-map size wait for
        // a load made in this test.
        WishListManager.replaceItems(null, PlaceType.EVENT);
        WishListManager.replaceItems(null, PlaceType.POI);
        // The wish-list test depends on starting signed out, so that adding goes through sign-in
        // first.
        AppUtils.setLoggedIn(false);
        // Granted on the shadow application before any screen or service starts, because every fix
        // below arrives through LocationManager.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Starts from the launcher, so the items come from the main screen's own query rather than
     * from openList.
     */
    @Test
    public void eventCardShowsWhatTheAssistantLoadedOnListAndMapLinkedBothWaysAndOpensDetails() throws Exception {
        // startMain returns only once both EVENT and POI maps are non-empty.
        MainActivity main = startMain();
        // the assistant's own NearbyQueryTask and callback got the events within 2 km of the fix
        assertEquals(new HashSet<>(Arrays.asList("ev1", "ev2", "ev3", "ev4", "ev5", "ev7")),
                WishListManager.getItemMap(PlaceType.EVENT).keySet());

        // The 300 ms idle lets the card's click handler start the list before next() reads the
        // intent.
        main.findViewById(R.id.eventCard).performClick();
        idle(300);
        ShowNearbyActivity list = (ShowNearbyActivity) open(next());
        // The map arrives asynchronously. The extra 100 ms lets work posted after it, such as
        // placing markers, run before anything is counted.
        idleUntil(() -> ShowNearbyActivity.getMap(list) != null);
        idle(100);
        // Six rows match the six event ids loaded above, the badge "6" and the six event-icon
        // markers.
        assertEquals(6, rows(list).getAdapter().getCount());
        assertEquals("Events nearby", text(list, R.id.circle_title));
        assertEquals("6", text(list, R.id.number_notification));
        GoogleMap map = ShowNearbyActivity.getMap(list);
        assertEquals(6, markers(map, R.drawable.wishlist_event).size());
        // The my-position marker is held in the static MapHelper.myMarker and sits at the
        // simulated fix.
        assertTrue(map.getMarkers().contains(MapHelper.myMarker));
        assertEquals(new LatLng(45.4642, 9.19), MapHelper.myMarker.getPosition());

        // marker -> row
        Marker jazz = marker(map, "Jazz at the Castle");
        // A marker click swaps that marker to the checked icon, opens its info window and
        // highlights the matching row.
        map.performMarkerClick(jazz);
        int row = position(list, "Jazz at the Castle");
        assertEquals(R.drawable.marker_tour_checked_2016, jazz.getIcon().getResourceId());
        assertSame(jazz, map.getInfoWindowMarker());
        assertTrue(highlighted(list, row));
        // row's "show on map" -> marker
        Marker opera = marker(map, "Opera Night");
        // Choosing "show on map" from Opera's popup selects Opera and returns Jazz to the event
        // icon, so only one marker is checked at a time.
        menu(list, position(list, "Opera Night"), R.id.show_on_map);
        assertEquals(R.drawable.marker_tour_checked_2016, opera.getIcon().getResourceId());
        assertEquals(R.drawable.wishlist_event, jazz.getIcon().getResourceId());
        assertSame(opera, map.getInfoWindowMarker());

        // row -> details
        click(rows(list), row);
        // A row tap starts DetailsWishList with remove_nearby_icon set and the tapped item as the
        // serializable "item" extra.
        Intent details = next();
        assertEquals(DetailsWishList.class.getName(), details.getComponent().getClassName());
        assertTrue(details.getBooleanExtra("remove_nearby_icon", false));
        assertEquals("Jazz at the Castle", ((WishListEvent) details.getSerializableExtra("item")).getTitle());
    }

    /**
     * Uses POIs, which fill eight rows at the default settings.
     */
    @Test
    public void distanceDialogFilterAndPullToRefreshReloadTheList() throws Exception {
        ShowNearbyActivity list = openList(PlaceType.POI);
        assertEquals("Places nearby", text(list, R.id.circle_title));
        assertEquals(8, rows(list).getAdapter().getCount());

        // The 300 ms idle lets the settings dialog show, so that getLatestDialog returns it.
        list.findViewById(R.id.nearbySettings).performClick();
        idle(300);
        Dialog settings = ShadowDialog.getLatestDialog();
        ((Slider) settings.findViewById(R.id.distance_slider)).setValue(1, false);
        ((Slider) settings.findViewById(R.id.limit_slider)).setValue(3, false);
        // Accepting saves both slider values under the keys checked below and reloads. With limit
        // 3 the list goes from 8 rows to 3.
        settings.findViewById(R.id.button_accept).performClick();
        assertEquals(1, prefs.getInt("NEARBY_EVENTS_SEARCH_DISTANCE_PARAM", 0));
        assertEquals(3, prefs.getInt("NEARBY_SEARCH_LIMIT_PARAM", 0));
        // The reload is asynchronous, so the test waits for the row count instead of asserting at
        // once.
        idleUntil(() -> rows(list).getAdapter().getCount() == 3);
        assertEquals(3, markers(ShowNearbyActivity.getMap(list), R.drawable.wishlist_poi).size());

        SearchView search = ShowNearbyActivity.getSearchView(list);
        // setQuery without submit filters immediately, and the lowercase "scala" matches "Teatro
        // alla Scala". The markers follow the filter, and an empty query brings back all three
        // rows.
        search.setQuery("scala", false);
        assertEquals(1, rows(list).getAdapter().getCount());
        assertEquals("Teatro alla Scala", ((WishListEvent) rows(list).getAdapter().getItem(0)).getTitle());
        assertEquals(1, markers(ShowNearbyActivity.getMap(list), R.drawable.wishlist_poi).size());
        search.setQuery("", false);
        assertEquals(3, rows(list).getAdapter().getCount());

        // pull to refresh asks again around the last location, wherever it now is
        fix(NAVIGLI);
        // Calls the layout's registered listener directly, as a finished pull would. The query
        // uses the last location, now NAVIGLI, with distance 1 and limit 3, and gets one row.
        refreshListener(ShowNearbyActivity.getRefreshLayout(list)).onRefresh();
        idleUntil(() -> rows(list).getAdapter().getCount() == 1);
        assertEquals("Trattoria del Naviglio", ((WishListEvent) rows(list).getAdapter().getItem(0)).getTitle());

        // with no known location nothing is asked and the spinner stops
        GeofenceLocationService.setLastLocation(null);
        // Setting the spinner on first shows that onRefresh itself turns it off when there is no
        // last location.
        ShowNearbyActivity.getRefreshLayout(list).setRefreshing(true);
        refreshListener(ShowNearbyActivity.getRefreshLayout(list)).onRefresh();
        assertFalse(ShowNearbyActivity.getRefreshLayout(list).isRefreshing());
        // The list keeps its one row because nothing was queried.
        assertEquals(1, rows(list).getAdapter().getCount());
    }

    /**
     * Long press sets a static flag that back then acts on. The last part therefore depends on
     * that flag being reset first.
     */
    @Test
    public void longPressSearchesAroundThatPointAndBackOffersToRestoreMyPosition() throws Exception {
        ShowNearbyActivity list = openList(PlaceType.POI);
        GoogleMap map = ShowNearbyActivity.getMap(list);
        // The long press asks for confirmation. Accepting sets
        // ShowNearbyActivity.userPositionFixed, reloads around the point, drops a pin_search_area
        // marker there, recentres userCircle and draws searchAreaLine.
        map.performMapLongClick(NAVIGLI);
        ShadowDialog.getLatestDialog().findViewById(R.id.button_accept).performClick();
        assertTrue(ShowNearbyActivity.userPositionFixed);
        idleUntil(() -> rows(list).getAdapter().getCount() == 3);
        assertEquals(NAVIGLI, markers(map, R.drawable.pin_search_area).get(0).getPosition());
        assertEquals(NAVIGLI, list.userCircle.getCenter());
        assertTrue(map.getPolylines().contains(list.searchAreaLine));

        // back: restoring my position reloads around it and leaves
        list.onBackPressed();
        // With a fixed position, back shows a dialog instead of finishing.
        assertFalse(list.isFinishing());
        // Accepting reloads around the device fix, clears the flag and finishes the screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_accept).performClick();
        assertTrue(list.isFinishing());
        assertFalse(ShowNearbyActivity.userPositionFixed);
        // The reload still fills WishListManager while the screen finishes, so the wait is on the
        // item map rather than on the rows.
        idleUntil(() -> WishListManager.getItemMap(PlaceType.POI).size() == 8);

        // back without a fixed position just leaves
        ShowNearbyActivity again = openList(PlaceType.POI);
        // The flag was cleared above, so back finishes directly with no dialog.
        again.onBackPressed();
        assertTrue(again.isFinishing());
    }

    @Test
    public void after422APickedPlaceIsWhereTheListIsReloaded() throws Exception {
        // The fix is moved to a point outside the city before refreshing, so that the query fails
        // with 422.
        ShowNearbyActivity list = openList(PlaceType.EVENT);
        // outside the city the server answers 422, and the screen offers a fixed position, once
        fix(new LatLng(41.9028, 12.4964));
        refreshListener(ShowNearbyActivity.getRefreshLayout(list)).onRefresh();
        // The offer dialog appears only after the failed reload, so the test waits until it is
        // showing.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog offer = ShadowDialog.getLatestDialog();
        // A second 422 sent straight to the result callback must not replace the dialog already
        // showing.
        ShowNearbyActivity.getResultCallback(list).onQueryFailed("out of the area", 422, PlaceType.EVENT);
        assertSame(offer, ShadowDialog.getLatestDialog());
        // Accepting the offer opens a place picker. Its RadioGroup is the first child of
        // RadioGroupContainer, and index 2 is chosen.
        offer.findViewById(R.id.button_accept).performClick();

        Dialog picker = ShadowDialog.getLatestDialog();
        RadioGroup places = (RadioGroup) ((ViewGroup) picker.findViewById(R.id.RadioGroupContainer)).getChildAt(0);
        ((RadioButton) places.getChildAt(2)).setChecked(true);
        picker.findViewById(R.id.button_accept).performClick();
        // The choice is saved as fixedPosition true with place index 2. The reload around that
        // place finds one event.
        assertTrue(prefs.getBoolean("fixedPosition", false));
        assertEquals(2, prefs.getInt("fixedPositionPlace", 0));
        // Milano Centrale station: one event within 2 km
        idleUntil(() -> rows(list).getAdapter().getCount() == 1);
        assertEquals("Design Week Talk", ((WishListEvent) rows(list).getAdapter().getItem(0)).getTitle());
    }

    @Test
    public void addingToTheWishListSignedOutSignsInFirstThenAddsAndRemoving() throws Exception {
        ShowNearbyActivity list = openList(PlaceType.EVENT);
        // The row index stays valid for the remove step because the list is not reloaded in
        // between.
        int row = position(list, "Opera Night");
        // While signed out, adding sends nothing to the server's tray. Instead it starts an
        // activity for a result whose intent carries the 3CixtyOAuth extra.
        menu(list, row, R.id.add_wl);
        assertEquals(0, server.tray().length());
        assertTrue(answerStartedForResult(list).hasExtra("3CixtyOAuth"));
        // Once sign-in is answered, a confirmation dialog follows. Accepting it sends ev2 to the
        // tray and caches it locally, as exactly one entry.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_accept).performClick();
        idleUntil(() -> tray().contains("ev2") && CacheData.getItem(app, "ev2") != null);
        assertEquals(1, server.tray().length());

        // signed in, removing asks no sign-in
        menu(list, row, R.id.remove_wl);
        ShadowDialog.getLatestDialog().findViewById(R.id.button_accept).performClick();
        idleUntil(() -> !tray().contains("ev2"));
    }

    @Test
    public void categoryPickerShowsThatCategoryAroundTheItemOnListAndMap() throws Exception {
        ShowNearbyActivity list = openList(PlaceType.EVENT);
        // Category index 1 of the details screen's picker. The new screen's toolbar shows the
        // item's title, and wlTitle reads "Places nearby".
        ShowNearbyFromItem nearby = openFromItem(list, "Jazz at the Castle", 1);
        assertEquals("Jazz at the Castle", text(nearby, R.id.toolbar_title));
        assertEquals("Places nearby", text(nearby, R.id.wlTitle));
        ListView rows = ShowNearbyFromItem.getNearbyList(nearby);
        assertEquals(6, rows.getAdapter().getCount());
        GoogleMap map = ShowNearbyFromItem.getMap(nearby);
        // One pin marks the item itself, plus one POI marker for each of the six rows.
        assertEquals(1, markers(map, R.drawable.ic_pin_near_from_item).size());
        assertEquals(6, markers(map, R.drawable.wishlist_poi).size());

        // marker -> row, and a map tap drops the selection
        Marker park = marker(map, "Parco Sempione");
        // The marker click checks the marker and opens its info window. A plain map click then
        // returns it to the POI icon.
        map.performMarkerClick(park);
        assertEquals(R.drawable.marker_tour_checked_2016, park.getIcon().getResourceId());
        assertSame(park, map.getInfoWindowMarker());
        map.performMapClick(NAVIGLI);
        assertEquals(R.drawable.wishlist_poi, park.getIcon().getResourceId());

        // filter
        ShowNearbyFromItem.getSearchBar(nearby).setQuery("museum", false);
        // "museum" matches two of the six places. Clearing the query restores the list before the
        // row tap.
        assertEquals(2, rows.getAdapter().getCount());
        ShowNearbyFromItem.getSearchBar(nearby).setQuery("", false);

        // row -> details
        click(rows, 0);
        // Row 0 is Castello Sforzesco, and it opens details the same way the list does.
        Intent details = next();
        assertEquals(DetailsWishList.class.getName(), details.getComponent().getClassName());
        assertTrue(details.getBooleanExtra("remove_nearby_icon", false));
        assertEquals("Castello Sforzesco", ((WishListEvent) details.getSerializableExtra("item")).getTitle());

        // refresh asks again with the distance and limit of the settings
        prefs.edit().putInt("NEARBY_SEARCH_LIMIT_PARAM", 2).commit();
        refreshListener(ShowNearbyFromItem.getSwipeContainer(nearby)).onRefresh();
        idleUntil(() -> rows.getAdapter().getCount() == 2);
    }

    @Test
    public void mapButtonShowsTheItemAndMyPositionWithTheDistanceAndPicture() throws Exception {
        ShowNearbyActivity list = openList(PlaceType.EVENT);
        // The details screen's map button starts SinglePoiMapActivity for the item.
        details(list, "Opera Night").findViewById(R.id.imageMapDetailsLayout).performClick();
        idle(300);
        SinglePoiMapActivity single = (SinglePoiMapActivity) open(next());
        idleUntil(() -> SinglePoiMapActivity.getMap(single) != null);
        idle(100);

        assertEquals("Opera Night", text(single, R.id.ElmentName));
        // The fix (45.4642, 9.19) and the item (45.4674, 9.1896) are 0.0032° apart in latitude,
        // about 356 m, and 0.0004° apart in longitude, about 31 m at this latitude. That gives
        // roughly 357 m, shown in whole metres.
        assertEquals("357m away", text(single, R.id.ElmDistance));
        GoogleMap map = SinglePoiMapActivity.getMap(single);
        assertEquals(new LatLng(45.4674, 9.1896), SinglePoiMapActivity.getItemMarker(single).getPosition());
        assertEquals(R.drawable.wishlist_event, SinglePoiMapActivity.getItemMarker(single).getIcon().getResourceId());
        assertEquals(new LatLng(45.4642, 9.19), SinglePoiMapActivity.getMyLocationMarker(single).getPosition());
        // the camera fits both
        assertEquals(45.4658, map.getCameraPosition().target.latitude, 1e-3);
        // The thumbnail loads asynchronously, so the test only waits for a drawable to be set.
        idleUntil(() -> ((ImageView) single.findViewById(R.id.elmThumb)).getDrawable() != null);
    }

    @Test
    public void cachedEventsAreOrderedByTimeOfDayAndARecycledRowShowsItsOwnCategory() throws Exception {
        // Three cached events, one of them with a null time. None of them comes from a query.
        WishListManager.replaceItems(Arrays.asList(event("n1", "Noon Concert", "Music", "2027-03-20T12:30:00Z"),
                event("n2", "Morning Walk", "Sport", "2027-03-20T09:00:00Z"), event("n3", "Open Day", "Museum", null)),
                PlaceType.EVENT);
        // Built straight from the cached items, with only the ElementType extra.
        ShowNearbyActivity list = Robolectric.buildActivity(ShowNearbyActivity.class, new Intent(app,
                ShowNearbyActivity.class).putExtra("ElementType", PlaceType.EVENT.name())).setup().get();
        // On the same day, 09:00 must be listed before 12:30.
        assertTrue(position(list, "Morning Walk") < position(list, "Noon Concert"));
        // the event without a time is given the current one, on the 24-hour clock
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        // The filled-in time ends in a literal Z, so it is parsed in GMT.
        utc.setTimeZone(TimeZone.getTimeZone("GMT"));
        String given = ((WishListEvent) rows(list).getAdapter().getItem(position(list, "Open Day"))).getTime();
        // The time must be within one minute of now.
        assertTrue(Math.abs(utc.parse(given).getTime() - System.currentTimeMillis()) < 60000);

        // a row reused for an event whose time the list can't read shows that event's category
        ShowNearbyActivity.getResultCallback(list).onItemsLoaded(new ArrayList<>(Arrays.asList(
                event("n2", "Morning Walk", "Sport", "2027-03-20T09:00:00Z"), event("n4", "Book Fair", "Books", "2027-03-21"))),
                PlaceType.EVENT);
        // A row is built for Morning Walk and then handed back as the recycled view for Book Fair.
        // Book Fair's date-only time cannot be read as a full timestamp.
        View row = rows(list).getAdapter().getView(position(list, "Morning Walk"), null, rows(list));
        rows(list).getAdapter().getView(position(list, "Book Fair"), row, rows(list));
        // The recycled row must show Book Fair's category, not the Sport it showed before.
        assertEquals("Books", ((TextView) row.findViewById(R.id.itemCatTxt)).getText().toString());
    }

    @Test
    public void mapButtonForAnItemWithoutCoordinatesShowsMyPositionAndNoDistance() throws Exception {
        // Starts the location service directly, without the main screen, so that the next fix
        // becomes its last location.
        Robolectric.buildService(GeofenceLocationService.class).create().startCommand(0, 1);
        fix(new LatLng(45.4642, 9.19));
        WishListEvent noWhere = event("n5", "Street Parade", "Festival", "2027-03-20T09:00:00Z");
        // Clearing both coordinates leaves the map screen nothing to place a marker at.
        noWhere.setLat(null);
        noWhere.setLon(null);
        WishListManager.replaceItems(Arrays.asList(noWhere), PlaceType.EVENT);
        ShowNearbyActivity list = Robolectric.buildActivity(ShowNearbyActivity.class, new Intent(app,
                ShowNearbyActivity.class).putExtra("ElementType", PlaceType.EVENT.name())).setup().get();
        details(list, "Street Parade").findViewById(R.id.imageMapDetailsLayout).performClick();
        idle(300);
        SinglePoiMapActivity single = (SinglePoiMapActivity) open(next());
        idleUntil(() -> SinglePoiMapActivity.getMap(single) != null);
        idle(100);
        // Without an item marker the camera centres on the fix, and the distance reads 0m.
        assertNull(SinglePoiMapActivity.getItemMarker(single));
        assertEquals(new LatLng(45.4642, 9.19), SinglePoiMapActivity.getMap(single).getCameraPosition().target);
        assertEquals("0m away", text(single, R.id.ElmDistance));
    }

    @Test
    public void aRecycledNearbyRowShowsOnlyItsOwnItemsAddressAndDistance() throws Exception {
        ShowNearbyFromItem nearby = openFromItem(openList(PlaceType.EVENT), "Jazz at the Castle", 1);
        // From now on the shadow geocoder answers every reverse lookup with this one address line.
        Address found = new Address(Locale.ITALY);
        found.setAddressLine(0, "Corso Sempione 1");
        shadowOf(geocoder()).setFromLocation(Arrays.asList(found));
        // "looked" has coordinates but no address, so its address needs a lookup. "stored" has an
        // address and a distance. "bare" has neither coordinates nor address.
        WishListEvent looked = event("p1", "Arco della Pace", "Monument", null);
        WishListEvent stored = event("p2", "Pinacoteca", "Museum", null);
        stored.getPlace().setAddress("Via Brera 28");
        stored.setDistance("0.5");
        WishListEvent bare = event("p3", "Somewhere", "Park", null);
        bare.setLat(null);
        bare.setLon(null);
        // Replaces the screen's nearby items and rebinds the adapter, so the rows below show these
        // three.
        ShowNearbyFromItem.setNearbyItems(nearby, new ArrayList<>(Arrays.asList(looked, stored, bare)));
        ShowNearbyFromItem.bindNearbyAdapter(nearby);
        ListView rows = ShowNearbyFromItem.getNearbyList(nearby);

        // a row reused for the first item shows no address until its lookup answers, and the
        // answer comes after the row was reused for the second item again
        View own = rows.getAdapter().getView(0, null, rows);
        View row = rows.getAdapter().getView(1, null, rows);
        // The view made for item 1 is reused for item 0 and shows an empty address while the
        // lookup is pending.
        rows.getAdapter().getView(0, row, rows);
        assertEquals("", ((TextView) row.findViewById(R.id.poi_address)).getText().toString());
        // Reused back for item 1 before any lookup answers, so a late answer for item 0 must not
        // overwrite it.
        rows.getAdapter().getView(1, row, rows);
        // Waits until no GeocodeThread is alive. The idle(0) that follows runs the UI updates
        // those threads posted.
        idleUntil(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.getClass().getName().equals("unnamed.GeocodeThread")));
        idle(0);
        // Addresses are shown upper-cased. The looked-up address lands on item 0's own view, and
        // the reused view keeps item 1's stored address.
        assertEquals("CORSO SEMPIONE 1", ((TextView) own.findViewById(R.id.poi_address)).getText().toString());
        assertEquals("VIA BRERA 28", ((TextView) row.findViewById(R.id.poi_address)).getText().toString());

        // reused for an item with neither address nor distance, then for one with both again
        rows.getAdapter().getView(2, row, rows);
        // For the item with no coordinates and no distance, the distance field is not visible.
        assertNotEquals(View.VISIBLE, row.findViewById(R.id.poi_distance).getVisibility());
        rows.getAdapter().getView(1, row, rows);
        assertEquals(View.VISIBLE, row.findViewById(R.id.poi_address).getVisibility());
        // Empties the shadow's answers. The geocoder belongs to the object that the static
        // getInstance returns, which may outlive this test.
        shadowOf(geocoder()).setFromLocation(new ArrayList<>());
    }

    /** A nearby item as the query gives it (typed as an event), in the middle of the city. */
    private static WishListEvent event(String id, String title, String category, String time) {
        WishListEvent item = new WishListEvent(id);
        item.setTitle(title);
        item.setCategory(category);
        // The type label comes from SearchType.EVENT whatever the item's category.
        item.setType(SearchType.EVENT.getLabel());
        item.setTime(time);
        // Every item sits at the centre, the same point as the default fix.
        item.setLat(45.4642);
        item.setLon(9.19);
        return item;
    }

    /** The device geocoder that the app's address lookups ask. */
    private Geocoder geocoder() throws Exception {
        // getInstance is static, so it is invoked with a null receiver. Both the method and the
        // field are reached by reflection with setAccessible.
        Method resolver = AddressResolver.class.getDeclaredMethod("getInstance", Context.class);
        resolver.setAccessible(true);
        Field geocoder = AddressResolver.class.getDeclaredField("geocoder");
        geocoder.setAccessible(true);
        return (Geocoder) geocoder.get(resolver.invoke(null, app));
    }

    /** Launcher → splash → main screen, with the location service it starts and a fix at the centre. */
    private MainActivity startMain() throws Exception {
        // The tutorial flag is turned off before the splash starts. The splash's next started
        // activity is then cast to MainActivity.
        prefs.edit().putBoolean("show_tutorial", false).commit();
        Robolectric.buildActivity(Splash_v1.class).setup();
        // 1.5 s of looper time lets the splash's delayed start run.
        idle(1500);
        MainActivity main = (MainActivity) open(next());
        // Drains every queued service start. Only GeofenceLocationService is built and started,
        // with the same intent; the others are ignored.
        for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
            if (service.getComponent().getClassName().equals(GeofenceLocationService.class.getName())) {
                Robolectric.buildService(GeofenceLocationService.class, service).create().startCommand(0, 1);
            }
        }
        // The fix is simulated after the service runs, so that it is there to receive it.
        fix(new LatLng(45.4642, 9.19));
        // Both types must be loaded before the cards are clicked, because the list screens read
        // from WishListManager.
        idleUntil(() -> WishListManager.getItemMap(PlaceType.EVENT).size() > 0
                && WishListManager.getItemMap(PlaceType.POI).size() > 0);
        return main;
    }

    private void fix(LatLng point) {
        // A GPS fix with 10 m accuracy and the current time. idle(0) then delivers it to any
        // registered listeners.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(point.latitude);
        here.setLongitude(point.longitude);
        here.setAccuracy(10);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        idle(0);
    }

    /**
     * The location service running with a fix at the centre, the assistant's nearby items of the
     * type loaded the way it loads them, then the list its card opens, with the map ready.
     */
    private ShowNearbyActivity openList(PlaceType type) throws Exception {
        // Same start as startMain but without the splash: start the service, then send it the fix
        // at the centre.
        Robolectric.buildService(GeofenceLocationService.class).create().startCommand(0, 1);
        fix(new LatLng(45.4642, 9.19));
        Location here = GeofenceLocationService.getLastLocation();
        // The callback writes loaded items into WishListManager. Failures do nothing, so a failed
        // query leaves the map empty and the idleUntil below keeps waiting.
        new NearbyQueryTask(app, type, new NearbyQueryCallback() {
            @Override
            public void onQueryFailed(String message, int status, PlaceType placeType) {
            }

            @Override
            public void onItemsLoaded(List<WishListEvent> items, PlaceType placeType) {
                WishListManager.replaceItems(items, placeType);
            }
        }).execute(new NearbyRequest(here.getLatitude() + "", here.getLongitude() + ""));
        idleUntil(() -> WishListManager.getItemMap(type).size() > 0);
        // The screen is told which type to show by the enum's name in the ElementType extra.
        Intent card = new Intent(app, ShowNearbyActivity.class).putExtra("ElementType", type.name());
        ShowNearbyActivity list = Robolectric.buildActivity(ShowNearbyActivity.class, card).setup().get();
        idleUntil(() -> ShowNearbyActivity.getMap(list) != null);
        idle(100);
        return list;
    }

    /** Opens a listed item's details screen, as a tap on its row does. */
    private Activity details(ShowNearbyActivity list, String title) throws Exception {
        // Finds the row by title, taps it, then builds the details screen from the intent the tap
        // started.
        click(rows(list), position(list, title));
        return open(next());
    }

    /** The details screen's nearby button: picks a category of its picker and opens what it asks for. */
    private ShowNearbyFromItem openFromItem(ShowNearbyActivity list, String title, int category) throws Exception {
        details(list, title).findViewById(R.id.imageNearbyDetailsLayout).performClick();
        idle(300);
        Dialog picker = ShadowDialog.getLatestDialog();
        // The picker's RadioGroup is the first child of RadioGroupContainer, and the category
        // index selects its radio button.
        RadioGroup group = (RadioGroup) ((ViewGroup) picker.findViewById(R.id.RadioGroupContainer)).getChildAt(0);
        ((RadioButton) group.getChildAt(category)).setChecked(true);
        picker.findViewById(R.id.button_accept).performClick();
        ShowNearbyFromItem nearby = (ShowNearbyFromItem) open(next());
        // The screen's adapter is set only after its query answers.
        idleUntil(() -> ShowNearbyFromItem.getAdapter(nearby) != null);
        return nearby;
    }

    private static ListView rows(ShowNearbyActivity list) {
        return ShowNearbyActivity.getListView(list);
    }

    private static int position(ShowNearbyActivity list, String title) {
        // A linear scan that returns the first row whose title matches, and fails the test if none
        // does.
        for (int i = 0; i < rows(list).getAdapter().getCount(); i++) {
            if (title.equals(((WishListEvent) rows(list).getAdapter().getItem(i)).getTitle())) {
                return i;
            }
        }
        throw new AssertionError(title + " not listed");
    }

    private static boolean highlighted(ShowNearbyActivity list, int row) {
        // Builds a fresh view for the row. Its background must be a ColorDrawable, or the cast
        // fails.
        View view = rows(list).getAdapter().getView(row, null, rows(list));
        return ((android.graphics.drawable.ColorDrawable) view.getBackground()).getColor()
                == list.getResources().getColor(R.color.gray_highlighted);
    }

    /** Opens a row's popup menu and picks an entry. */
    private static void menu(ShowNearbyActivity list, int row, int entry) {
        // Clicks the row's menu button and reads the newest popup window the application shadow
        // recorded.
        rows(list).getAdapter().getView(row, null, rows(list)).findViewById(R.id.menuBtn).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The popup's content is either the entry ListView itself or a group whose first child is
        // that ListView.
        ListView entries = popup instanceof ListView ? (ListView) popup : (ListView) ((ViewGroup) popup).getChildAt(0);
        for (int i = 0; i < entries.getAdapter().getCount(); i++) {
            // Entries are matched by menu item id, not by position.
            if (((MenuItem) entries.getAdapter().getItem(i)).getItemId() == entry) {
                entries.performItemClick(entries.getAdapter().getView(i, null, entries), i, i);
                return;
            }
        }
        throw new AssertionError("no such menu entry");
    }

    private static void click(ListView rows, int row) {
        // Then waits 300 ms so that whatever the tap starts is queued before next() is called.
        rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, row);
        idle(300);
    }

    private static SwipeRefreshLayout.OnRefreshListener refreshListener(SwipeRefreshLayout layout) throws Exception {
        // Reads the listener the screen registered from SwipeRefreshLayout's mListener field by
        // reflection.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        return (SwipeRefreshLayout.OnRefreshListener) listener.get(layout);
    }

    private static Marker marker(GoogleMap map, String title) {
        // Returns the first marker with that title, and fails the test if there is none.
        for (Marker marker : map.getMarkers()) {
            if (title.equals(marker.getTitle())) {
                return marker;
            }
        }
        throw new AssertionError(title + " has no marker");
    }

    private static List<Marker> markers(GoogleMap map, int icon) {
        List<Marker> found = new ArrayList<>();
        for (Marker marker : map.getMarkers()) {
            // Markers without an icon are skipped. The rest are grouped by the icon's resource id.
            if (marker.getIcon() != null && marker.getIcon().getResourceId() == icon) {
                found.add(marker);
            }
        }
        return found;
    }

    private static Activity open(Intent intent) throws Exception {
        // Builds the activity class named by the intent's component with that intent. setup runs
        // it through to resumed.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
    }

    private Intent next() {
        // Returns null when no activity start is queued. Each call takes the next queued start.
        return shadowOf(app).getNextStartedActivity();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void idle(long millis) {
        // Advances the main looper's clock by the given time and runs every task due by then.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
