/*
 * Robolectric tests for the tour details screen. openFirstTour taps the first row of the tour
 * selector, builds TourDetailsActivity from the intent that tap started, then waits for one route
 * polyline and the expected number of stops. The first test checks the map markers against the
 * list and the row, directions and share actions. The second drives the ItemTouchHelper callback
 * directly to reorder and remove stops of a saved own tour, then deletes the tour. The third
 * rebinds one row to different stops and checks that no stale place, date, distance or picture
 * stays in it.
 */
package it.ixdevex.jol.scube.welranix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import it.ixdevex.jol.AppTestBase;
import it.ixdevex.jol.R;
import it.ixdevex.jol.scube.welranix.activity.tour.TourSelectorActivity;
import it.ixdevex.jol.scube.welranix.activity.wishlist.DetailsWishList;
import unnamed.AddressResolver;
import unnamed.CacheData;
import unnamed.MapHelper;
import unnamed.TourItem;
import unnamed.WishListEvent;
import unnamed.WishlistTourAdapter;

import static it.ixdevex.jol.scube.welranix.activity.tour.TourSelectorActivityTest.click;
import static it.ixdevex.jol.scube.welranix.activity.tour.TourSelectorActivityTest.openTours;

public class TourDetailsActivityTest extends AppTestBase {

    /** Opens the tour of the list's first row, as a tap on it does, and waits for its route. */
    private TourDetailsActivity openFirstTour(int tours, int stops) throws Exception {
        // openTours returns only once the selector list holds exactly `tours` rows.
        TourSelectorActivity selector = openTours(app, tours).get();
        RecyclerView list = (RecyclerView) selector.findViewById(R.id.tour_elements);
        // Lets pending layout run, so the view holder at position 0 exists before it is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        click(list.findViewHolderForAdapterPosition(0).itemView);
        // Takes the intent the row tap started, so the details screen gets the same extras a real
        // tap gives it.
        Intent intent = shadowOf(selector).getNextStartedActivity();
        TourDetailsActivity details = Robolectric.buildActivity(TourDetailsActivity.class, intent).setup().get();
        // The polyline check is null-guarded because the route may not exist yet, and stops()
        // never returns null, so the item count can be read before any adapter is attached.
        idleUntil(() -> TourDetailsActivity.getPolylines(details) != null && TourDetailsActivity.getPolylines(details).size() == 1
                && stops(details).getItemCount() == stops);
        shadowOf(Looper.getMainLooper()).idle();
        return details;
    }

    private static WishlistTourAdapter stops(TourDetailsActivity details) {
        RecyclerView.Adapter adapter = ((RecyclerView) details.findViewById(R.id.tour_elements)).getAdapter();
        // Before an adapter is attached this returns an empty WishlistTourAdapter, so callers read
        // a count of 0 instead of failing on null.
        return adapter == null ? new WishlistTourAdapter(null, new ArrayList<WishListEvent>()) : (WishlistTourAdapter) adapter;
    }

    /** The list laid out tall enough to hold every row. */
    private static RecyclerView list(TourDetailsActivity details) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = (RecyclerView) details.findViewById(R.id.tour_elements);
        // An exact 480 by 4000 measure gives every row of these small tours room to be laid out,
        // so findViewHolderForAdapterPosition returns a holder for each position.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);
        return rv;
    }

    private static View row(TourDetailsActivity details, int position) {
        // Lays the list out first through list(), because without that the holder for a lower row
        // could be null.
        return list(details).findViewHolderForAdapterPosition(position).itemView;
    }

    private static void accept() {
        answer(DialogInterface.BUTTON_POSITIVE);
    }

    /**
     * Clicks a button of the latest support AlertDialog, then idles the main looper so whatever
     * the click posts has run before the caller asserts.
     */
    private static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsAThematicToursStopsAlongItsRouteAndActsOnThem() throws Exception {
        // Three tours are listed and the first is expected to have four stops.
        TourDetailsActivity details = openFirstTour(3, 4);
        GoogleMap map = TourDetailsActivity.getGoogleMap(details);

        // numbered markers follow the list, which follows the optimised route from the position pin
        List<WishListEvent> items = stops(details).getItems();
        List<Marker> markers = map.getMarkers();
        // Five markers are the position pin at index 0 plus the four stops, so stop k is compared
        // with marker k + 1.
        assertEquals(5, markers.size());
        for (int k = 0; k < 4; k++) {
            assertEquals(items.get(k).getTitle(), markers.get(k + 1).getTitle());
        }
        assertEquals(1, map.getPolylines().size());

        // a marker selects its row
        map.performMarkerClick(markers.get(3));
        // Marker 3 is stop index 2 (3 - 1 for the pin), so row 2 is the one expected to turn
        // gray_highlighted.
        assertEquals(ContextCompat.getColor(details, R.color.gray_highlighted),
                ((ColorDrawable) row(details, 2).findViewById(R.id.itemEvent).getBackground()).getColor());

        // a row opens the stop's details
        click(row(details, 1).findViewById(R.id.itemEvent));
        Intent opened = shadowOf(details).getNextStartedActivity();
        assertEquals(DetailsWishList.class.getName(), opened.getComponent().getClassName());
        // The opened details intent carries the stop as the serializable "item" extra and sets the
        // "tour_item" flag.
        assertEquals(items.get(1).getItemId(), ((WishListEvent) opened.getSerializableExtra("item")).getItemId());
        assertTrue(opened.getBooleanExtra("tour_item", false));

        // walking directions from the position through every stop
        details.findViewById(R.id.go_to_Map).performClick();
        Intent directions = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, directions.getAction());
        String url = directions.getDataString();
        // The route starts at MapHelper.DEFAULT_CENTER as saddr, and the first stop is the daddr.
        assertTrue(url, url.startsWith("http://maps.google.com/maps?saddr=" + MapHelper.DEFAULT_CENTER.latitude + ","
                + MapHelper.DEFAULT_CENTER.longitude + "&daddr=" + items.get(0).getLat() + "," + items.get(0).getLon()));
        // The last stop follows the final "%20to:" separator, and the walking flag ends the URL.
        assertTrue(url, url.endsWith("%20to:" + items.get(3).getLat() + "," + items.get(3).getLon() + "&dirflg=w"));
        // a second tap gives the same route, every stop included
        details.findViewById(R.id.go_to_Map).performClick();
        // A second tap must build exactly the same URL, which checks that no stop is dropped or
        // added between taps.
        assertEquals(url, shadowOf(details).getNextStartedActivity().getDataString());

        click(details.findViewById(R.id.share_tour));
        // Sharing goes through a chooser, whose EXTRA_INTENT holds the actual send intent with the
        // text.
        Intent share = shadowOf(details).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("Art and history in the centre") && text.contains("#art #history"));
    }

    @Test
    public void reordersAndRemovesTheStopsOfAnOwnTourAndDeletesIt() throws Exception {
        // An own tour is marked by its "Custom" notes and keeps the pl1, pl4, pl6 order it is
        // saved with.
        TourItem own = new TourItem();
        own.setTitle("My walk");
        own.setNotes("Custom");
        List<WishListEvent> events = new ArrayList<>();
        for (String id : new String[] {"pl1", "pl4", "pl6"}) {
            WishListEvent e = new WishListEvent(id);
            e.setType("Poi");
            events.add(e);
        }
        own.setEvents(events);
        CacheData.saveTour(app, own);
        // Four rows are the three server tours plus this own tour, which the selector puts first,
        // so row 0 opens it with its three stops.
        TourDetailsActivity details = openFirstTour(4, 3);
        // an own tour keeps its order
        assertEquals(List.of("pl1", "pl4", "pl6"), ids(stops(details).getItems()));

        RecyclerView rv = list(details);
        // The callback is read from the private mCallback field so onMove and onSwiped can be
        // called without simulating a drag gesture.
        Field f = ItemTouchHelper.class.getDeclaredField("mCallback");
        f.setAccessible(true);
        ItemTouchHelper.Callback callback = (ItemTouchHelper.Callback) f.get(TourDetailsActivity.getItemTouchHelper(details));

        List<Polyline> before = TourDetailsActivity.getPolylines(details);
        // Moving row 0 onto row 1 swaps the first two stops.
        callback.onMove(rv, rv.findViewHolderForAdapterPosition(0), rv.findViewHolderForAdapterPosition(1));
        // Waits for the screen to draw a new route, detected as a different polyline list object
        // than before.
        idleUntil(() -> TourDetailsActivity.getPolylines(details) != before);
        assertEquals(List.of("pl4", "pl1", "pl6"), ids(stops(details).getItems()));
        // The new order is also persisted in the cached tour.
        assertEquals(List.of("pl4", "pl1", "pl6"), ids(CacheData.getTours(app).get(0).getEvents()));
        // Marker 1, the first after the position pin, now matches the new first stop.
        assertEquals(stops(details).getItems().get(0).getTitle(), TourDetailsActivity.getGoogleMap(details).getMarkers().get(1).getTitle());

        // a removal cancelled keeps the stop and stops the spinner
        callback.onSwiped(list(details).findViewHolderForAdapterPosition(2), ItemTouchHelper.START);
        // The negative button cancels the removal.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(TourDetailsActivity.getSwipeRefresh(details).isRefreshing());
        assertEquals(3, stops(details).getItemCount());

        // Keeps the current polylines so the reroute after the removal can be detected.
        List<Polyline> swapped = TourDetailsActivity.getPolylines(details);
        callback.onSwiped(list(details).findViewHolderForAdapterPosition(2), ItemTouchHelper.START);
        accept();
        idleUntil(() -> TourDetailsActivity.getPolylines(details) != swapped);
        assertEquals(List.of("pl4", "pl1"), ids(stops(details).getItems()));
        // Removing pl6 from the end leaves pl4 and pl1, in the cache as well as in the list.
        assertEquals(List.of("pl4", "pl1"), ids(CacheData.getTours(app).get(0).getEvents()));
        // a two-stop tour keeps both, and the spinner stops
        callback.onSwiped(list(details).findViewHolderForAdapterPosition(1), ItemTouchHelper.START);
        // No dialog is answered here because, with only two stops, the swipe is expected to leave
        // both in place.
        assertFalse(TourDetailsActivity.getSwipeRefresh(details).isRefreshing());
        assertEquals(2, stops(details).getItemCount());

        // On an own tour this button deletes the tour once confirmed, which closes the screen and
        // empties the tour cache.
        click(details.findViewById(R.id.add_tour));
        accept();
        assertTrue(details.isFinishing());
        assertTrue(CacheData.getTours(app).isEmpty());
    }

    @Test
    public void aRowBoundAgainShowsOnlyTheNewStopsPlaceDateDistanceAndPicture() throws Exception {
        TourDetailsActivity details = openFirstTour(3, 4);
        Address address = new Address(Locale.ITALY);
        address.setAddressLine(0, "Via Torino 1");
        // Fetches the AddressResolver instance and its private geocoder by reflection, so
        // Robolectric's Geocoder shadow returns "Via Torino 1" for every reverse lookup.
        Method resolver = AddressResolver.class.getDeclaredMethod("getInstance", Context.class);
        resolver.setAccessible(true);
        Field geocoder = AddressResolver.class.getDeclaredField("geocoder");
        geocoder.setAccessible(true);
        shadowOf((Geocoder) geocoder.get(resolver.invoke(null, app))).setFromLocation(List.of(address));

        WishListEvent timed = stop("timed", null, null);
        timed.setTime("2027-06-12T19:00:00Z");
        timed.setTimeEnd("2027-06-12T21:30:00Z");
        WishListEvent named = stop("named", null, null);
        named.getPlace().setAddress("Via Dante 1");
        named.setDistance("120");
        RecyclerView rv = list(details);
        // Both holders are captured before setItems and then rebound directly with bindViewHolder,
        // as recycling would rebind them.
        WishlistTourAdapter.ItemViewHolder row = (WishlistTourAdapter.ItemViewHolder) rv.findViewHolderForAdapterPosition(0);
        WishlistTourAdapter.ItemViewHolder other = (WishlistTourAdapter.ItemViewHolder) rv.findViewHolderForAdapterPosition(1);
        WishlistTourAdapter adapter = stops(details);
        // Positions are 0 timed, 1 bare, 2 named with address and distance, 3 located at 45.46
        // with a picture, and 4 other at 45.47 with another picture.
        adapter.setItems(new ArrayList<>(List.of(timed, stop("bare", null, null), named,
                stop("located", 45.46, "http://images.example/tours/centre.jpg"),
                stop("other", 45.47, "http://images.example/tours/castle.jpg"))));

        adapter.bindViewHolder(row, 0);
        adapter.bindViewHolder(row, 1);
        // Binding the timed stop and then the bare one must hide the date again, not leave the
        // timed stop's date showing.
        assertEquals(View.GONE, row.textDate.getVisibility());
        adapter.bindViewHolder(row, 2);
        assertEquals(View.VISIBLE, row.textPlace.getVisibility());
        assertEquals(View.VISIBLE, row.textDistance.getVisibility());

        // the address and picture asked for the stop a row showed before stay out of it
        adapter.bindViewHolder(row, 3);
        // The located stop has coordinates but no address, so its place text stays empty while the
        // lookup is pending.
        assertEquals("", row.textPlace.getText().toString());
        // Rebinds the row to the named stop before the lookup and picture load started for the
        // located stop can finish.
        adapter.bindViewHolder(row, 2);
        Bitmap shown = bitmap(row);
        adapter.bindViewHolder(other, 4);
        Bitmap loading = bitmap(other);
        // The other row shows the geocoded address upper-cased, and its bitmap changes from the
        // one shown while loading.
        idleUntil(() -> "VIA TORINO 1".equals(other.textPlace.getText().toString()) && bitmap(other) != loading);
        // The extra sleep and idle give the located stop's late results time to arrive, so the
        // asserts below prove they were dropped.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("VIA DANTE 1", row.textPlace.getText().toString());
        // The row keeps the same bitmap object it showed for the named stop.
        assertSame(shown, bitmap(row));
    }

    private static WishListEvent stop(String title, Double lat, String picture) {
        WishListEvent stop = new WishListEvent(title);
        stop.setTitle(title);
        stop.setLat(lat);
        // Longitude 9.19 is set only when a latitude is given, so a stop has both coordinates or
        // neither.
        stop.setLon(lat == null ? null : 9.19);
        stop.setImageURL(picture);
        return stop;
    }

    private static Bitmap bitmap(WishlistTourAdapter.ItemViewHolder row) {
        // Assumes the image view always holds a BitmapDrawable, placeholder included.
        return ((BitmapDrawable) row.image.getDrawable()).getBitmap();
    }

    private static List<String> ids(List<WishListEvent> items) {
        List<String> ids = new ArrayList<>();
        // Item ids in list order, for comparing orders with List.of.
        for (WishListEvent e : items) ids.add(e.getItemId());
        return ids;
    }
}
