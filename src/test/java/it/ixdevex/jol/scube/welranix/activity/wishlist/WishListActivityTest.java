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
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SearchView;

import com.welranix.auth.TokenInfo;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import it.ixdevex.jol.AppTestBase;
import it.ixdevex.jol.R;
import it.ixdevex.jol.scube.welranix.activity.ShowNearbyActivity;
import unnamed.AppUtils;
import unnamed.EventRegistry;
import unnamed.NearbyWishListFragment;
import unnamed.PlaceType;
import unnamed.SessionStore;
import unnamed.TrayElementAdder;
import unnamed.WishListEvent;
import unnamed.WishListFragment;

/**
 * The wish list screen, opened as the assistant's wish list card opens it, with Jazz at the Castle
 * (an event) and the Galleria (a place) on the signed-in user's tray.
 */
public class WishListActivityTest extends AppTestBase {

    private static final String JAZZ = "Jazz at the Castle";
    private static final String GALLERIA = "Galleria Vittorio Emanuele II";

    private TokenInfo token;

    @Before
    public void signedInWithAnEventAndAPlaceOnTheTray() throws Exception {
        token = TokenInfo.parse(server.signIn().toString());
        SessionStore session = SessionStore.getInstance(app);
        session.setAccessToken(token.getAccess_token());
        session.setRefreshToken(token.getRefresh_token());
        session.setTokenInfo(token);
        AppUtils.setLoggedIn(true);
        for (String[] id : new String[][] {{"ev1", "Event"}, {"pl2", "Poi"}}) {
            WishListEvent item = new WishListEvent(id[0]);
            item.setType(id[1]);
            TrayElementAdder.addTrayElement(app, item);
        }
        EventRegistry.getPrimaryEvents().clear();
        EventRegistry.getSecondaryEvents().clear();
        WishListActivity.refreshPending = false;
    }

    @Test
    public void loadsTheTrayIntoTwoPagesFiltersThemAndReturnsTheWishListToTheMap() throws Exception {
        WishListActivity list = open();
        idleUntil(() -> titles(list, 0).contains(JAZZ) && titles(list, 1).contains(GALLERIA));
        assertFalse(titles(list, 0).contains(GALLERIA));

        ((SearchView) list.findViewById(R.id.searchBar)).setQuery("jazz", false);
        assertEquals(List.of(JAZZ), titles(list, 0));
        assertEquals(List.of(), titles(list, 1));

        tap(list.findViewById(R.id.showWLinMap));
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        assertEquals(PlaceType.WISHLIST.name(), shadowOf(list).getResultIntent().getStringExtra("ElementType"));
    }

    @Test
    public void signedOutSignsInFirstThenLoads() throws Exception {
        AppUtils.setLoggedIn(false);
        WishListActivity list = open();
        assertEquals(101, shadowOf(list).peekNextStartedActivityForResult().requestCode);

        answerStartedForResult(list);
        idleUntil(() -> titles(list, 0).contains(JAZZ));
        assertTrue(AppUtils.isLoggedIn());
    }

    @Test
    public void expiredTokenIsRefreshedBeforeLoading() throws Exception {
        server.expire(token.getAccess_token());
        token.setCreationTime(0);
        SessionStore.getInstance(app).setTokenInfo(token);
        WishListActivity list = open();

        idleUntil(() -> titles(list, 1).contains(GALLERIA));
        assertNotEquals(token.getAccess_token(), SessionStore.getInstance(app).getAccessToken());
    }

    @Test
    public void aTokenTheServerRefusesShowsTheServerErrorInASnackbar() throws Exception {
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
        int row = titles(list, 0).indexOf(JAZZ);

        events.performItemClick(events.getAdapter().getView(row, null, events), row, row);
        Intent details = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(DetailsWishList.class.getName(), details.getComponent().getClassName());
        assertEquals("ev1", ((WishListEvent) details.getSerializableExtra("item")).getItemId());

        events.getAdapter().getView(row, null, events).findViewById(R.id.menuBtn).performClick();
        pickFromPopup(list, list.getString(R.string.menu_remove_wishlist));
        ShadowDialog.getLatestDialog().findViewById(R.id.button_accept).performClick();
        idleUntil(() -> !titles(list, 0).contains(JAZZ));
        assertFalse(tray().contains("\"ev1\""));
        assertTrue(shows(list, list.getString(R.string.wishlist_remove_successful)));

        list.findViewById(R.id.addItemInWL).performClick();
        Intent nearby = shadowOf(app).getNextStartedActivity();
        assertEquals(ShowNearbyActivity.class.getName(), nearby.getComponent().getClassName());
        assertEquals(PlaceType.EVENT.name(), nearby.getStringExtra("ElementType"));
    }

    private WishListActivity open() {
        return Robolectric.buildActivity(WishListActivity.class, new Intent(app, WishListActivity.class)).setup().get();
    }

    private static ListFragment page(WishListActivity list, int page) {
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
        ListAdapter adapter = fragment == null || fragment.getView() == null ? null : fragment.getListAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            titles.add(((WishListEvent) adapter.getItem(i)).getTitle());
        }
        return titles;
    }

    /** Picks an entry of the popup menu on screen (a support PopupMenu, shown as a list window). */
    private static void pickFromPopup(Activity activity, String entry) {
        ShadowWindowManagerImpl windows = (ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE));
        List<View> views = windows.getViews();
        ListView menu = find(views.get(views.size() - 1), ListView.class);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (entry.equals(menu.getAdapter().getItem(i).toString())) {
                menu.performItemClick(menu.getAdapter().getView(i, null, menu), i, i);
                return;
            }
        }
        throw new AssertionError(entry + " not in the menu");
    }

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
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
