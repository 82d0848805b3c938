/*
 * Robolectric tests for DetailsWishList, the item details screen, each opened with the item in the
 * "item" extra. open() sets the item's id and type, optionally asks to hide the nearby button, and
 * waits until the title has loaded. The tests check the loaded fields and the intent each button
 * starts, adding and removing the item with the heart while signed out, the wrong-data report
 * reaching the server, and the error snackbar for an unknown item. Every test starts signed out.
 */
package it.ixdevex.jol.scube.welranix.activity.wishlist;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welranix.auth.TokenInfo;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import it.ixdevex.jol.AppTestBase;
import it.ixdevex.jol.R;
import it.ixdevex.jol.scube.welranix.activity.ShowNearbyFromItem;
import it.ixdevex.jol.scube.welranix.activity.SinglePoiMapActivity;
import unnamed.AppUtils;
import unnamed.SessionStore;
import unnamed.WishListEvent;

/**
 * The item-details screen, opened as the lists and the map card open it: with the item as the
 * "item" extra.
 */
public class DetailsWishListTest extends AppTestBase {

    @Before
    public void signedOut() {
        AppUtils.setLoggedIn(false);
    }

    @Test
    public void loadsThePlacesDetailsAndItsButtonsOpenWhatTheyShow() throws Exception {
        DetailsWishList details = open("pl1", "Poi", false);

        assertEquals("Duomo di Milano", text(details, R.id.detailsTitle));
        assertEquals("Piazza del Duomo", text(details, R.id.detailsPlace));
        assertEquals(View.VISIBLE, details.findViewById(R.id.detailsPlace).getVisibility());
        assertEquals("+39 02 0000 0201", text(details, R.id.detailsPhone));
        assertEquals(View.VISIBLE, details.findViewById(R.id.detailsWebLink).getVisibility());
        assertEquals(View.VISIBLE, details.findViewById(R.id.reviewsLayout).getVisibility());
        // The item has two review pages, and the right arrow moves to page 1.
        assertEquals(2, DetailsWishList.getViewPager(details).getAdapter().getCount());
        details.findViewById(R.id.reviews_arrow_right).performClick();
        assertEquals(1, DetailsWishList.getViewPager(details).getCurrentItem());

        tap(details, R.id.detailsPhone);
        // The phone number is dialled through a tel: URI as written, spaces included.
        assertEquals("tel:+39 02 0000 0201", next().getDataString());

        // The web link opens only after a confirmation dialog is accepted.
        tap(details, R.id.detailsWebLink);
        ShadowDialog.getLatestDialog().findViewById(R.id.button_accept).performClick();
        assertEquals("http://places.example/duomo", next().getDataString());

        tap(details, R.id.imageMapDetailsLayout);
        Intent map = next();
        assertEquals(SinglePoiMapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("pl1", ((WishListEvent) map.getSerializableExtra("item")).getItemId());

        tap(details, R.id.imageLocationDetailsLayout);
        // Directions end at the item's coordinates as daddr.
        assertTrue(next().getDataString().endsWith("&daddr=45.4641,9.1919"));

        // The nearby search also asks for confirmation before opening ShowNearbyFromItem.
        tap(details, R.id.imageNearbyDetailsLayout);
        ShadowDialog.getLatestDialog().findViewById(R.id.button_accept).performClick();
        assertEquals(ShowNearbyFromItem.class.getName(), next().getComponent().getClassName());

        ((Toolbar) details.findViewById(R.id.my_awesome_toolbar)).getMenu().performIdentifierAction(R.id.shareTW, 0);
        // Sharing goes through a chooser whose EXTRA_INTENT is the ACTION_SEND intent carrying the
        // title.
        Intent share = next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Duomo di Milano"));
        // an app that shares text is offered
        ComponentName sharer = new ComponentName("org.example.share", "org.example.share.Share");
        IntentFilter text = new IntentFilter(Intent.ACTION_SEND);
        text.addCategory(Intent.CATEGORY_DEFAULT);
        text.addDataType("text/plain");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(sharer);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(sharer, text);
        assertEquals(1, app.getPackageManager().queryIntentActivities(share, 0).size());

        details.findViewById(R.id.closeDetails).performClick();
        assertTrue(details.isFinishing());
    }

    @Test
    public void heartSignsInFirstThenAddsAndThenRemovesTheItem() throws Exception {
        // Opening from nearby sets remove_nearby_icon, which hides the nearby button.
        DetailsWishList details = open("pl7", "Poi", true);
        assertEquals(View.GONE, details.findViewById(R.id.imageNearbyDetailsLayout).getVisibility());

        tap(details, R.id.imageAddLayout);
        // The heart first asks a signed-out user to sign in, and answerStartedForResult answers
        // that request before the add is confirmed.
        answerStartedForResult(details);
        ShadowDialog.getLatestDialog().findViewById(R.id.button_accept).performClick();
        idleUntil(() -> DetailsWishList.isInWishList(details));
        // The tray content contains the id and the title as quoted strings.
        assertTrue(tray().contains("\"pl7\""));
        assertTrue(tray().contains("\"Hotel Città\""));
        assertTrue(shows(details, details.getString(R.string.wishlist_add_successful)));
        // Adding sets RESULT_OK, and removing later adds "itemDeleted" to the result intent.
        assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());

        tap(details, R.id.imageAddLayout);
        ShadowDialog.getLatestDialog().findViewById(R.id.button_accept).performClick();
        idleUntil(() -> !DetailsWishList.isInWishList(details));
        assertFalse(tray().contains("\"pl7\""));
        assertTrue(shadowOf(details).getResultIntent().hasExtra("itemDeleted"));
    }

    @Test
    public void wrongDataReportReachesTheServer() throws Exception {
        TokenInfo token = TokenInfo.parse(server.signIn().toString());
        // Stores an access token so the report is sent as a signed-in user.
        SessionStore.getInstance(app).setAccessToken(token.getAccess_token());
        DetailsWishList details = open("pl3", "Poi", false);

        tap(details, R.id.reportWrongData);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editText)).setText("closed on Mondays");
        dialog.findViewById(R.id.button_accept).performClick();

        // Waits until the server has recorded a WRONG_DATA report with this item's id and the
        // typed text.
        idleUntil(() -> server.reports().stream().anyMatch(r -> "WRONG_DATA".equals(r.optString("type"))
                && "pl3".equals(r.optString("element_id")) && "closed on Mondays".equals(r.optString("text"))));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void anItemTheServerDoesNotKnowShowsASnackbar() throws Exception {
        // An id the test server does not know makes the screen show the app_linkage_data_error
        // snackbar.
        WishListEvent item = new WishListEvent("gone1");
        item.setType("Poi");
        DetailsWishList details = Robolectric.buildActivity(DetailsWishList.class,
                new Intent(app, DetailsWishList.class).putExtra("item", item)).setup().get();

        idleUntil(() -> shows(details, details.getString(R.string.app_linkage_data_error)));
    }

    private DetailsWishList open(String id, String type, boolean fromNearby) throws Exception {
        WishListEvent item = new WishListEvent(id);
        item.setType(type);
        Intent intent = new Intent(app, DetailsWishList.class).putExtra("item", item);
        if (fromNearby) {
            // The flag is added only when opening from nearby.
            intent.putExtra("remove_nearby_icon", true);
        }
        DetailsWishList details = Robolectric.buildActivity(DetailsWishList.class, intent).setup().get();
        // A non-empty title is taken as the sign that the item's details have loaded.
        idleUntil(() -> text(details, R.id.detailsTitle).length() > 0);
        return details;
    }

    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idles one second so delayed work posted by the tap has run.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private Intent next() {
        // Each call takes the next started intent recorded on the application's shadow.
        return shadowOf(app).getNextStartedActivity();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
