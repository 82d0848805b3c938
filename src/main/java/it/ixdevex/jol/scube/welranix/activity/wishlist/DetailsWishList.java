/*
 * Shows the details of one wish-list item. onCreate reads the serialized "item" extra, binds the
 * views and listeners, and fills them from that item at once. It then starts ItemDetailsTask for
 * the full details, with DetailsLoadCallback as its callback. The static methods that take the
 * activity let the listener and callback classes in another package read and change the private
 * state, and call populateDetails, setupToolbar, addToWishList and showReportDialog. When the user
 * is not logged in, addToWishList asks for login, and onActivityResult later replays the action
 * stored through setPendingAdd.
 */
package it.ixdevex.jol.scube.welranix.activity.wishlist;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rey.material.widget.ProgressView;
import com.welranix.auth.Profile3CixtyActivity;

import it.ixdevex.jol.R;
import it.ixdevex.jol.scube.welranix.view.DrawCircle;

import java.util.ArrayList;
import java.util.List;

import unnamed.AddToListAction;
import unnamed.AppUtils;
import unnamed.AuthException;
import unnamed.CacheData;
import unnamed.DateTimeUtils;
import unnamed.DetailsReportClickListener;
import unnamed.ImageClickListener;
import unnamed.ItemDetailsTask;
import unnamed.PhoneCallClickListener;
import unnamed.PlaceType;
import unnamed.PrevNextClickListener;
import unnamed.ResultLists;
import unnamed.ReviewsArrowClickListener;
import unnamed.SearchType;
import unnamed.WebLinkClickListener;
import unnamed.WishListCloseClickListener;
import unnamed.ReportDialogCancelListener;
import unnamed.WishListEvent;
import unnamed.DetailsLoadCallback;
import unnamed.WishListManager;
import unnamed.ReviewsPageChangeListener;
import unnamed.WishListShareMenuListener;
import unnamed.WrongDataClickListener;

/**
 * Details of one event or place, opened with the "item" extra; the full details are loaded with
 * ItemDetailsTask. "remove_nearby_icon" hides the nearby button.
 */
public class DetailsWishList extends AppCompatActivity {

    /**
     * The item on screen. It comes from the intent and can be swapped through setItem;
     * populateDetails always reads the current value.
     */
    private WishListEvent item;
    /**
     * True when the item was found in the cached wish list at start. Listeners read and change it
     * through isInWishList and setInWishList.
     */
    private boolean inWishList;
    /**
     * The wish list action (true = add) to replay once the login returns.
     */
    private boolean pendingAdd;
    /**
     * The report dialog last built by showReportDialog; it is null until the first report.
     */
    private MaterialDialog dialog;
    private CoordinatorLayout coordinatorLayout;
    private Toolbar toolbar;
    private View addLayout;
    private ImageView addImageView;
    private ImageView imageView;
    private TextView titleView, categoryView, placeView, dateView, dateEndView, descriptionView, phoneView, webLinkView;
    private RatingBar ratingBar;
    private View reviewsLayout;
    private ViewPager viewPager;
    private View arrowLeftView, arrowRightView;
    /**
     * The full number of reviews from the last populateDetails. It can be larger than the five
     * pages the pager shows.
     */
    private int reviewCount;
    private DrawCircle circles;
    private ProgressView progressView;

    /**
     * A single instance serves the heart and the nearby, location and map buttons, so any
     * difference in behaviour comes from the view passed to onClick.
     */
    private View.OnClickListener imageClickListener = new ImageClickListener(this);
    /**
     * Both review arrows share this one listener in the same way.
     */
    private View.OnClickListener arrowClickListener = new ReviewsArrowClickListener(this);

    /**
     * These static accessors take the activity as an argument, which gives classes outside this
     * package access to its private fields and methods.
     */
    public static WishListEvent getItem(DetailsWishList act) {
        return act.item;
    }

    public static void setItem(DetailsWishList act, WishListEvent item) {
        act.item = item;
    }

    public static boolean isInWishList(DetailsWishList act) {
        return act.inWishList;
    }

    public static void setInWishList(DetailsWishList act, boolean inWishList) {
        act.inWishList = inWishList;
    }

    public static void setPendingAdd(DetailsWishList act, boolean pendingAdd) {
        act.pendingAdd = pendingAdd;
    }

    /**
     * Goes through the login check in addToWishList, so the dialog may not open at once.
     */
    public static void addToWishListFor(DetailsWishList act, boolean add) {
        act.addToWishList(add);
    }

    public static MaterialDialog getDialog(DetailsWishList act) {
        return act.dialog;
    }

    public static CoordinatorLayout getCoordinatorLayout(DetailsWishList act) {
        return act.coordinatorLayout;
    }

    public static View getAddLayout(DetailsWishList act) {
        return act.addLayout;
    }

    public static ImageView getAddImageView(DetailsWishList act) {
        return act.addImageView;
    }

    public static ViewPager getViewPager(DetailsWishList act) {
        return act.viewPager;
    }

    public static View getArrowLeftView(DetailsWishList act) {
        return act.arrowLeftView;
    }

    public static View getArrowRightView(DetailsWishList act) {
        return act.arrowRightView;
    }

    public static int getReviewCount(DetailsWishList act) {
        return act.reviewCount;
    }

    public static DrawCircle getCircles(DetailsWishList act) {
        return act.circles;
    }

    public static ProgressView getProgressView(DetailsWishList act) {
        return act.progressView;
    }

    /**
     * Lets a caller redraw every view after replacing the item with setItem.
     */
    public static void populateDetailsFor(DetailsWishList act) {
        act.populateDetails();
    }

    public static void setupToolbarFor(DetailsWishList act) {
        act.setupToolbar();
    }

    public static void showReportDialogFor(DetailsWishList act, WishListEvent item) {
        act.showReportDialog(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, or every lookup returns null.
        setContentView(R.layout.details_wishlist);

        // The extra is required: without it, item is null and the wish-list lookup further down
        // throws a NullPointerException.
        item = (WishListEvent) getIntent().getSerializableExtra("item");

        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.detailsCoordinator);
        toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        progressView = (ProgressView) findViewById(R.id.detailsProgress);
        imageView = (ImageView) findViewById(R.id.detailsImage);
        titleView = (TextView) findViewById(R.id.detailsTitle);
        categoryView = (TextView) findViewById(R.id.detailsCategory);
        placeView = (TextView) findViewById(R.id.detailsPlace);
        dateView = (TextView) findViewById(R.id.detailsDate);
        dateEndView = (TextView) findViewById(R.id.detailsDateEnd);
        descriptionView = (TextView) findViewById(R.id.detailsDescription);
        ratingBar = (RatingBar) findViewById(R.id.detailsRating);
        reviewsLayout = findViewById(R.id.reviewsLayout);
        circles = (DrawCircle) findViewById(R.id.reviewsCircles);

        phoneView = (TextView) findViewById(R.id.detailsPhone);
        // The phone listener receives the phone view itself.
        phoneView.setOnClickListener(new PhoneCallClickListener(this, phoneView));
        webLinkView = (TextView) findViewById(R.id.detailsWebLink);
        webLinkView.setOnClickListener(new WebLinkClickListener(this));

        viewPager = (ViewPager) findViewById(R.id.reviewsPager);
        viewPager.addOnPageChangeListener(new ReviewsPageChangeListener(this));
        arrowLeftView = findViewById(R.id.reviews_arrow_left);
        arrowLeftView.setOnClickListener(arrowClickListener);
        arrowRightView = findViewById(R.id.reviews_arrow_right);
        arrowRightView.setOnClickListener(arrowClickListener);

        addLayout = findViewById(R.id.imageAddLayout);
        addLayout.setOnClickListener(imageClickListener);
        addImageView = (ImageView) findViewById(R.id.imageAdd);
        findViewById(R.id.imageNearbyDetailsLayout).setOnClickListener(imageClickListener);
        findViewById(R.id.imageLocationDetailsLayout).setOnClickListener(imageClickListener);
        findViewById(R.id.imageMapDetailsLayout).setOnClickListener(imageClickListener);
        // The extra defaults to false, so the nearby button stays visible unless the caller asks
        // to remove it.
        if (getIntent().getBooleanExtra("remove_nearby_icon", false))
            findViewById(R.id.imageNearbyDetailsLayout).setVisibility(View.GONE);

        View.OnClickListener prevNextListener = new PrevNextClickListener(this);
        findViewById(R.id.imagePrev).setOnClickListener(prevNextListener);
        findViewById(R.id.imageNext).setOnClickListener(prevNextListener);
        findViewById(R.id.closeDetails).setOnClickListener(new WishListCloseClickListener(this));
        findViewById(R.id.reportWrongData).setOnClickListener(new DetailsReportClickListener(this));

        // The heart shows whether the item is already in the cached wish list.
        if (CacheData.getItem(this, item.getItemId()) != null) {
            // When the item is not cached, inWishList stays false and the heart keeps its layout
            // default.
            inWishList = true;
            addLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.orange_circle));
            addImageView.setImageResource(R.drawable.ic_heart_details_white_2016);
        }

        // The intent's item is drawn at once, so known data is on screen while the spinner started
        // next runs during the load.
        populateDetails();
        progressView.start();

        // The item is looked up as an event or as a place according to its type.
        List<WishListEvent> events = new ArrayList<>();
        List<WishListEvent> pois = new ArrayList<>();
        // Only SearchType.EVENT goes to the event list; every other or unknown type is sent as a
        // place.
        if (SearchType.fromLabel(item.getType()) == SearchType.EVENT)
            events.add(item);
        else
            pois.add(item);
        // The task always receives exactly one item, in one of the two lists.
        new ItemDetailsTask(this, new DetailsLoadCallback(this)).execute(new ResultLists(events, pois));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Login asked by the heart; the pending action is replayed once logged in.
        if (requestCode == Profile3CixtyActivity.OAUTH_REQUEST_ID && resultCode == RESULT_OK && data != null && data.hasExtra("3CixtyOAuth")) {
            // The logged-in flag is set before the replay because addToWishList checks it and
            // would otherwise ask for login again.
            AppUtils.setLoggedIn(true);
            // The add flag passed to addToWishList is not stored there, so the replayed action is
            // whatever setPendingAdd last saved, false by default.
            addToWishList(pendingAdd);
        }
    }

    private void addToWishList(boolean add) {
        // Without login, this opens the login screen. Its result is matched in onActivityResult by
        // Profile3CixtyActivity.OAUTH_REQUEST_ID and the OAuth extra.
        if (!AppUtils.isLoggedIn()) {
            Profile3CixtyActivity.requestLogin(this);
        } else {
            try {
                // The add flag and the deep orange colour are handed to the dialog, and
                // AddToListAction receives its outcome.
                WishListManager.showAddOrRemoveDialog(this, item, add, R.color.deep_orange, new AddToListAction(this));
            } catch (AuthException e) {
                // An AuthException is only printed, and the screen shows nothing more.
                e.printStackTrace();
            }
        }
    }

    private void populateDetails() {
        // emptyIfNull comes before fromHtml, so a missing title, category or description shows as
        // empty text.
        titleView.setText(Html.fromHtml(AppUtils.emptyIfNull(item.getTitle())));
        categoryView.setText(Html.fromHtml(AppUtils.emptyIfNull(item.getCategory())));

        // Visibility is set in both branches because populateDetails can run again on the same
        // views with a different item.
        if (item.getPlace() != null && item.getPlace().getAddress() != null) {
            placeView.setText(item.getPlace().getAddress());
            placeView.setVisibility(View.VISIBLE);
        } else
            placeView.setVisibility(View.GONE);

        // Only events have their own times; a place's time is the moment it was parsed.
        if (PlaceType.fromLabel(item.getType()) == PlaceType.EVENT && item.getTime() != null && item.getTimeEnd() != null)
            DateTimeUtils.showDateRangeTwoViews(DateTimeUtils.splitDateTime(item.getTime()), DateTimeUtils.splitDateTime(item.getTimeEnd()), dateView, dateEndView);
        else {
            // Dates are hidden for non-events and for events missing either time, so an event with
            // a start but no end shows no date.
            dateView.setVisibility(View.GONE);
            dateEndView.setVisibility(View.GONE);
        }

        descriptionView.setText(Html.fromHtml(AppUtils.emptyIfNull(item.getDescription())));
        ratingBar.setRating(item.getRating());

        if (item.getTelephone() != null) {
            phoneView.setText(item.getTelephone());
            phoneView.setVisibility(View.VISIBLE);
        } else
            phoneView.setVisibility(View.GONE);

        // The link row only toggles visibility here; its text is not set from the item.
        webLinkView.setVisibility(item.getUrl() != null ? View.VISIBLE : View.GONE);

        // Only spaces are escaped before loading, so "a b.jpg" becomes "a%20b.jpg". With no URL, a
        // default image matching the type is shown.
        if (item.getImageURL() != null)
            ImageLoader.getInstance().displayImage(item.getImageURL().replaceAll(" ", "%20"), imageView);
        else if (PlaceType.fromLabel(item.getType()) == PlaceType.EVENT)
            imageView.setImageResource(R.drawable.img_default_event_2016);
        else
            imageView.setImageResource(R.drawable.img_default_place_2016);

        // Reviews: one page each, with at most five pages.
        reviewCount = item.getReviews() != null ? item.getReviews().size() : 0;
        if (reviewCount > 0) {
            reviewsLayout.setVisibility(View.VISIBLE);
            viewPager.setAdapter(new ReviewsPagerAdapter(item.getReviews()));
            // The pager starts on page 0, so the left arrow is hidden. With 3 reviews, the right
            // arrow shows with 3 dots and the first selected; with 7 reviews, there are 5 dots
            // while reviewCount stays 7.
            arrowLeftView.setVisibility(View.INVISIBLE);
            arrowRightView.setVisibility(reviewCount > 1 ? View.VISIBLE : View.INVISIBLE);
            circles.setDots(Math.min(reviewCount, 5), 0);
        } else
            reviewsLayout.setVisibility(View.GONE);
    }

    private void setupToolbar() {
        // The menu is cleared first, so calling setupToolbar again does not add duplicate items.
        toolbar.getMenu().clear();
        toolbar.inflateMenu(R.menu.menu_details);
        toolbar.setOnMenuItemClickListener(new WishListShareMenuListener(this));
    }

    private void showReportDialog(WishListEvent item) {
        // A new dialog is built on every call, and the field then holds only the latest one.
        dialog = new MaterialDialog.Builder(this)
                .customView(R.layout.report_view, true)
                .build();
        // The accept listener receives both the dialog and the item being reported.
        dialog.findViewById(R.id.button_accept).setOnClickListener(new WrongDataClickListener(this, dialog, item));
        dialog.findViewById(R.id.button_cancel).setOnClickListener(new ReportDialogCancelListener(this, dialog));
        dialog.show();
    }

    /**
     * One page per review text, at most five.
     */
    class ReviewsPagerAdapter extends PagerAdapter {

        private final List<String> reviews;

        ReviewsPagerAdapter(List<String> reviews) {
            this.reviews = reviews;
        }

        @Override
        public int getCount() {
            // The cap of five matches the dot count set in populateDetails, so reviews after the
            // fifth are never paged to.
            return Math.min(reviews.size(), 5);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A fresh TextView is made for each page and removed again in destroyItem, with no
            // reuse.
            TextView reviewView = new TextView(DetailsWishList.this);
            reviewView.setText(Html.fromHtml(AppUtils.emptyIfNull(reviews.get(position))));
            container.addView(reviewView);
            return reviewView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The identity test works because instantiateItem returns the page view itself as its
            // key.
            return view == object;
        }
    }
}
