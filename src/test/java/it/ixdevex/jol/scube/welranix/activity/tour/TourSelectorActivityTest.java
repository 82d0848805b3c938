/*
 * Robolectric tests for the tour selector. They cover the listing, with own tours first and a
 * reload on pull, the theme, duration and "Custom" filter chips, the checks that refuse to create
 * a tour, and the full creation path through CreateTourDialogFragment and MapTourActivity back to
 * the list. The static helpers click, openTours and titles are also used by
 * TourDetailsActivityTest. Own tours are written to CacheData before the screen opens, so the
 * selector reads them at start, and the signed-in flag is reset after every test.
 */
package it.ixdevex.jol.scube.welranix.activity.tour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.welranix.auth.TokenInfo;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import it.ixdevex.jol.AppTestBase;
import it.ixdevex.jol.R;
import it.ixdevex.jol.scube.welranix.view.TagCloudLinkView;
import it.ixdevex.jol.scube.welranix.view.TagFilterView;
import unnamed.AppUtils;
import unnamed.CacheData;
import unnamed.LoadWishListCallback;
import unnamed.LoadWishListTask;
import unnamed.SessionStore;
import unnamed.TagsLoadTask;
import unnamed.TourItem;
import unnamed.TrayElementAdder;
import unnamed.WishListEvent;
import unnamed.TourItemAdapter;

public class TourSelectorActivityTest extends AppTestBase {

    @After
    public void signOut() {
        // The creation test signs in through AppUtils, so the flag is cleared afterwards and later
        // tests start signed out.
        AppUtils.setLoggedIn(false);
    }

    /** Clicks a view and lets its click animation end. */
    public static void click(View v) {
        v.performClick();
        // Advancing the looper clock by one second runs work the click posts with a delay, such as
        // the end of its animation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        // Reads titles in adapter order, which assumes the list's adapter is a TourItemAdapter.
        for (TourItem t : ((TourItemAdapter) list.getAdapter()).getItems()) {
            titles.add(t.getTitle());
        }
        return titles;
    }

    /** Starts the tour list the way the assistant's tour card does and waits for the tours. */
    public static ActivityController<TourSelectorActivity> openTours(android.content.Context app, int count) throws Exception {
        // setup() takes the activity through create, start and resume, as a normal launch does.
        ActivityController<TourSelectorActivity> c = Robolectric.buildActivity(TourSelectorActivity.class,
                new Intent(app, TourSelectorActivity.class)).setup();
        RecyclerView list = (RecyclerView) c.get().findViewById(R.id.tour_elements);
        // Waits until an adapter is attached and holds exactly `count` tours.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        return c;
    }

    static void clickTag(TagCloudLinkView cloud, String label) {
        // Finds the chip whose tag_txt text equals the label and clicks that text view.
        for (int i = 0; i < cloud.getChildCount(); i++) {
            TextView text = (TextView) cloud.getChildAt(i).findViewById(R.id.tag_txt);
            if (text.getText().toString().equals(label)) {
                text.performClick();
                return;
            }
        }
        // A label with no chip fails the test at once instead of silently filtering nothing.
        throw new AssertionError("no tag " + label);
    }

    static TourItem ownTour(String title) {
        TourItem own = new TourItem();
        own.setTitle(title);
        // The "Custom" notes are what the "Custom" chip in the filter test matches, so a tour
        // built here counts as an own tour.
        own.setNotes("Custom");
        return own;
    }

    @Test
    public void listsTheServersToursWithOwnToursOnTopAndReloadsOnPull() throws Exception {
        CacheData.saveTour(app, ownTour("My walk"));
        // Four rows are the three server tours plus the own tour saved just before.
        TourSelectorActivity activity = openTours(app, 4).get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.tour_elements);
        TourItemAdapter adapter = (TourItemAdapter) list.getAdapter();

        assertEquals("My walk", titles(list).get(0));
        assertEquals("Art and history in the centre", titles(list).get(1));
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Art and history in the centre", ((TextView) row.findViewById(R.id.textName2)).getText().toString());
        assertEquals("From the cathedral to the gallery", ((TextView) row.findViewById(R.id.textPlace2)).getText().toString());
        assertTrue(adapter.getItem(1).getDuration() > 0);
        // The duration is held in seconds while formatDuration takes milliseconds, so 5400 s, for
        // example, is passed as 5,400,000 ms, computed in long.
        assertEquals(AppUtils.formatDuration(app, adapter.getItem(1).getDuration() * 1000L),
                ((TextView) row.findViewById(R.id.textViewDate2)).getText().toString());
        // a row bound again shows the new tour's motto, and no picture for a tour without one
        TourItemAdapter.TourViewHolder own = (TourItemAdapter.TourViewHolder) list.findViewHolderForAdapterPosition(0);
        // Binds the own tour's holder to server tour 1, whose motto view must show again.
        adapter.bindViewHolder(own, 1);
        assertEquals(View.VISIBLE, own.placeView.getVisibility());
        TourItemAdapter.TourViewHolder centre = (TourItemAdapter.TourViewHolder) list.findViewHolderForAdapterPosition(1);
        // Clears tour 2's picture and rebinds the holder that was loading tour 1's picture.
        adapter.getItem(2).setPicture(null);
        adapter.bindViewHolder(centre, 2);
        // nor the picture still loading for the tour it showed
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(((BitmapDrawable) centre.imageView.getDrawable()).getBitmap());

        SwipeRefreshLayout swipe = (SwipeRefreshLayout) activity.findViewById(R.id.swipe_container);
        // The refresh listener is read from the private mListener field so a pull can be triggered
        // without a swipe gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // A reload installs a new adapter instance, and the test waits for that and for the
        // spinner to stop.
        idleUntil(() -> list.getAdapter() != adapter && !swipe.isRefreshing());
        assertEquals(4, list.getAdapter().getItemCount());
        // After reloading, the own tour is still first.
        assertEquals("My walk", titles(list).get(0));
    }

    @Test
    public void filtersByThemeAndDurationChipsSortedByMatchesAndShowsOwnToursOnly() throws Exception {
        // the main screen caches the tags at start
        TagsLoadTask tags = new TagsLoadTask(app);
        // Runs the tag load first so the filter panel has theme tags to show.
        tags.execute();
        idleUntil(() -> tags.getStatus() == AsyncTask.Status.FINISHED);
        CacheData.saveTour(app, ownTour("My walk"));
        TourSelectorActivity activity = openTours(app, 4).get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.tour_elements);

        // The filter button opens the filter container.
        click(activity.findViewById(R.id.button_filter));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.container).getVisibility());

        // own tours only
        clickTag((TagCloudLinkView) activity.findViewById(R.id.goDetails), "Custom");
        // The "Custom" chip keeps own tours only, and a second click clears it.
        assertEquals(List.of("My walk"), titles(list));
        clickTag((TagCloudLinkView) activity.findViewById(R.id.goDetails), "Custom");
        assertEquals(4, list.getAdapter().getItemCount());

        TagFilterView filter = (TagFilterView) activity.findViewById(R.id.filterView);
        clickTag(filter.themeTagView, "Nature");
        // Only "Castle and park" carries the Nature tag, and tapping Nature again restores all
        // four tours.
        assertEquals(List.of("Castle and park"), titles(list));
        clickTag(filter.themeTagView, "Nature");
        assertEquals(4, list.getAdapter().getItemCount());
        clickTag(filter.themeTagView, "History");
        clickTag(filter.themeTagView, "Art");
        // tour1 matches two tags, tour2 one
        assertEquals(List.of("Art and history in the centre", "Castle and park"), titles(list));

        // a duration chip keeps the tours of that duration only
        TourItem castle = ((TourItemAdapter) list.getAdapter()).getItem(1);
        String label = null;
        // durationLabels maps each chip label to a duration tag, so this finds the label for the
        // castle tour's tag.
        for (Map.Entry<String, String> e : activity.durationLabels.entrySet()) {
            if (e.getValue().equals(castle.getDurationTag())) label = e.getKey();
        }
        clickTag(filter.durationTagView, label);
        assertTrue(titles(list).contains("Castle and park"));
        for (TourItem t : ((TourItemAdapter) list.getAdapter()).getItems()) {
            assertEquals(castle.getDurationTag(), t.getDurationTag());
        }
        // An active filter switches the button background to filter_custom_red, compared by
        // constant state because the drawable instances differ.
        assertEquals(activity.getResources().getDrawable(R.drawable.filter_custom_red).getConstantState(),
                activity.findViewById(R.id.button_filter).getBackground().getConstantState());
    }

    @Test
    public void refusesToCreateATourWithoutTwoWishListItemsOrATitleAndDescription() throws Exception {
        TourSelectorActivity activity = openTours(app, 3).get();
        click(activity.findViewById(R.id.button_create));
        // With no wish-list items, create starts nothing and shows the wishlist_no_items toast.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(app.getString(R.string.wishlist_no_items), ShadowToast.getTextOfLatestToast());

        // The dialog is built directly, with a title but no description, and must refuse with the
        // empty_text_field toast.
        CreateTourDialogFragment dialog = Robolectric.buildActivity(CreateTourDialogFragment.class,
                new Intent(app, CreateTourDialogFragment.class)).setup().get();
        ((EditText) dialog.findViewById(R.id.title_tour)).setText("Castle walk");
        dialog.findViewById(R.id.button_accept).performClick();
        assertNull(shadowOf(dialog).getNextStartedActivityForResult());
        assertEquals(app.getString(R.string.empty_text_field), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void createsAnOwnTourFromTheWishListAndShowsItOnTop() throws Exception {
        // signed in, with three places on the wish list, loaded as the main screen does
        TokenInfo token = TokenInfo.parse(server.signIn().toString());
        SessionStore session = SessionStore.getInstance(app);
        session.setAccessToken(token.getAccess_token());
        session.setRefreshToken(token.getRefresh_token());
        session.setTokenInfo(token);
        AppUtils.setLoggedIn(true);
        // Puts three places on the wish list.
        for (String id : new String[] {"pl1", "pl4", "pl6"}) {
            WishListEvent item = new WishListEvent(id);
            item.setTitle(id);
            item.setType("Poi");
            TrayElementAdder.addTrayElement(app, item);
        }
        // A one-element array lets the callback set a flag the idle condition can read.
        boolean[] loaded = {false};
        new LoadWishListTask(app, new LoadWishListCallback() {
            public void onLoadStarted() { }
            public void onLoadSuccess(Map<String, WishListEvent> items) { loaded[0] = true; }
            public void onLoadError(String message) { }
            public void onLoadNotModified() { }
        }).execute();
        idleUntil(() -> loaded[0]);

        // Three rows, because no own tour is saved in this test.
        ActivityController<TourSelectorActivity> selector = openTours(app, 3);
        click(selector.get().findViewById(R.id.button_create));
        Intent dialogIntent = shadowOf(selector.get()).getNextStartedActivityForResult().intent;
        CreateTourDialogFragment dialog = Robolectric.buildActivity(CreateTourDialogFragment.class, dialogIntent).setup().get();
        ((EditText) dialog.findViewById(R.id.title_tour)).setText("Castle walk");
        ((EditText) dialog.findViewById(R.id.description_tour)).setText("Towers and lawns");
        dialog.findViewById(R.id.button_accept).performClick();
        Intent mapIntent = shadowOf(dialog).getNextStartedActivityForResult().intent;

        // signed out meanwhile: the map asks to sign in once, then shows the wish list
        AppUtils.setLoggedIn(false);
        ActivityController<MapTourActivity> mapScreen = Robolectric.buildActivity(MapTourActivity.class, mapIntent).setup();
        MapTourActivity map = mapScreen.get();
        // Being signed out, the map screen asks to sign in as soon as it opens, and
        // answerStartedForResult answers that request.
        assertTrue(answerStartedForResult(map).hasExtra("3CixtyOAuth"));
        mapScreen.pause().resume();
        // Pausing and resuming must not ask to sign in a second time.
        assertNull(shadowOf(map).getNextStartedActivityForResult());
        idleUntil(() -> MapTourActivity.getMarkers(map).size() == 3);
        GoogleMap googleMap = MapTourActivity.getMap(map);
        assertEquals(3, MapTourActivity.getPoiAdapter(map).getItemCount());
        // Iterates over a copy of the markers and adds every place except pl1 to the tour, so two
        // markers end up selected.
        for (Marker m : new ArrayList<>(MapTourActivity.getMarkers(map))) {
            if (!map.markerToPoi.get(m).getItemId().equals("pl1")) {
                googleMap.performMarkerClick(m);
                map.findViewById(R.id.addItemInTour).performClick();
            }
        }
        assertEquals(2, MapTourActivity.getSelectedMarkers(map).size());

        map.findViewById(R.id.button_create).performClick();
        idleUntil(() -> map.findViewById(R.id.summary).getVisibility() == View.VISIBLE);
        assertEquals(1, googleMap.getPolylines().size());
        // The kilometer text is a bracketed whole number of metres or kilometres, such as "(850m)"
        // or "(3km)".
        assertTrue(((TextView) map.findViewById(R.id.kilometer)).getText().toString().matches("\\(\\d+k?m\\)"));
        assertTrue(MapTourActivity.getTour(map).getDuration() > 0);

        map.findViewById(R.id.save).performClick();
        assertTrue(map.isFinishing());
        // Saving finishes the map with result code 58, and passing that result to the dialog
        // finishes the dialog too.
        assertEquals(58, shadowOf(map).getResultCode());
        shadowOf(dialog).receiveResult(mapIntent, 58, null);
        assertTrue(dialog.isFinishing());

        // Resuming the selector reloads the list, with the new tour on top among four.
        selector.pause().resume();
        RecyclerView list = (RecyclerView) selector.get().findViewById(R.id.tour_elements);
        idleUntil(() -> list.getAdapter().getItemCount() == 4 && "Castle walk".equals(titles(list).get(0)));
        TourItem own = CacheData.getTours(app).get(0);
        // The dialog's description is saved as the tour's remark, together with the two chosen
        // stops and the route's duration.
        assertEquals("Towers and lawns", own.getRemark());
        assertEquals(2, own.getEvents().size());
        assertEquals(MapTourActivity.getTour(map).getDuration(), own.getDuration());
    }
}
