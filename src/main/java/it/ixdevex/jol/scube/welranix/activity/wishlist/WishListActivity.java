/*
 * Hosts the paged wish list: it wires a search bar, a map button, a back arrow and an add button
 * to listener objects that each receive this activity, then makes sure the user is logged in
 * before loading. checkAuthAndLoad either starts an OAuth login activity for result or, when
 * logged in, gets a TokenInfo from SessionStore. It then refreshes that token when expired, or
 * else starts LoadWishListTask with loadListener. onActivityResult repeats the token check after a
 * login, and OAuthTokenCallback stores refreshed tokens and then loads, or logs out and finishes.
 * onResume reads the static refreshPending flag to choose between rebuilding the pager and
 * reloading CacheData.
 */
package it.ixdevex.jol.scube.welranix.activity.wishlist;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.SearchView;

import com.adjust.sdk.Adjust;
import com.welranix.auth.OAuthCallback;
import com.welranix.auth.OAuthManager;
import com.welranix.auth.Profile3CixtyActivity;
import com.welranix.auth.TokenInfo;

import it.ixdevex.jol.R;

import unnamed.WishListPagesBackClickListener;
import unnamed.WishListPagesSearchCloseListener;
import unnamed.WishListPagesQueryListener;
import unnamed.WishListPagesSearchOpenListener;
import unnamed.WishListAddClickListener;
import unnamed.AppUtils;
import unnamed.CacheData;
import unnamed.LoadWishListCallback;
import unnamed.LoadWishListTask;
import unnamed.WishListDoneClickListener;
import unnamed.SessionStore;
import unnamed.WishListEvent;
import unnamed.WishListPagesLoadCallback;
import unnamed.WishListPagerAdapter;
import unnamed.WishListPagerActivity;

public class WishListActivity extends WishListPagerActivity {
    /**
     * Static, so code outside this instance can set it before the activity resumes; onResume reads
     * it and refreshWishList clears it.
     */
    public static boolean refreshPending = false;
    public static boolean wishListChanged = false;
    public boolean searchOpen;
    /**
     * Last TokenInfo read or built by checkAuthAndLoad or onActivityResult, left package-visible.
     */
    TokenInfo tokenInfo;
    private final String title = "Wish List";
    private SearchView searchView;
    private ImageView showMapButton, backArrow;
    /**
     * These listeners are created during construction, before onCreate, and each holds this
     * activity; the views they are attached to only exist after the findViewById calls in
     * onCreate.
     */
    public View.OnClickListener mapClickListener = new WishListDoneClickListener(this);
    public View.OnClickListener addClickListener = new WishListAddClickListener(this);
    private WishListEvent tourAdapter = null;
    /**
     * Passed to every LoadWishListTask started here, including the one started from
     * OAuthTokenCallback after a token refresh.
     */
    private LoadWishListCallback loadListener = new WishListPagesLoadCallback(this);
    private View.OnClickListener searchOpenListener = new WishListPagesSearchOpenListener(this);
    private SearchView.OnQueryTextListener queryListener = new WishListPagesQueryListener(this);
    private SearchView.OnCloseListener closeListener = new WishListPagesSearchCloseListener(this);

    /**
     * The static accessors let the listener classes reach the private searchView and the pager
     * inherited from WishListPagerActivity.
     */
    public static SearchView getSearchBar(WishListActivity act) {
        return act.searchView;
    }

    public static ViewPager getViewPager(WishListActivity act) {
        return act.pager;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Relies on super.onCreate having set up pager, because it is used before any view lookup
        // here.
        pager.setCurrentItem(0);

        // Setup LISTENERS
        searchView = (SearchView) findViewById(R.id.searchBar);
        searchView.setOnSearchClickListener(searchOpenListener);
        searchView.setOnQueryTextListener(queryListener);
        searchView.setOnCloseListener(closeListener);
        // Styling runs after the three listeners are attached and only changes how the search bar
        // looks.
        AppUtils.styleSearchView(this, searchView, R.color.white, R.color.super_light_gray);
        AppUtils.setCursorResource(searchView, R.drawable.cursor_white);
        AppUtils.setSearchIcons(searchView, R.drawable.ic_action_search, R.drawable.close_icon);
        AppUtils.setPlateBackground(searchView, R.drawable.texfield_searchview_holo_light);

        showMapButton = (ImageView) findViewById(R.id.showWLinMap);
        showMapButton.setOnClickListener(mapClickListener);

        backArrow = (ImageView) findViewById(R.id.backArrowSearch);
        backArrow.setOnClickListener(new WishListPagesBackClickListener(this));

        FloatingActionButton addWishListItemButton = (FloatingActionButton) findViewById(R.id.addItemInWL);
        addWishListItemButton.setOnClickListener(addClickListener);

        // Loading starts last, so every listener is attached before a login screen or a load task
        // can come back.
        checkAuthAndLoad();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate. A pending refresh rebuilds the pager; otherwise
        // CacheData is asked to reload for this activity.
        if (refreshPending){
            refreshWishList();
        } else {
            CacheData.reloadCache(this);
        }

        // Adjust.onResume here is paired with Adjust.onPause in onPause.
        Adjust.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Adjust.onPause();
    }

    /**
     * Gives the action bar, if there is one, the general tour color and a white title, then resets
     * the pager. refreshPending is cleared only after the pages are reloaded, so the next onResume
     * takes the cache path; invalidateOptionsMenu then has the options menu rebuilt.
     */
    private void refreshWishList() {
        ActionBar ab = getActionBar();
        if (ab != null) {
            ColorDrawable color = new ColorDrawable(ContextCompat.getColor(this, R.color.tour_color_general));
            ab.setBackgroundDrawable(color);

            Spannable abTitle = new SpannableString(getString(R.string.wishlist));
            // A span from 0 to length() colors every character of the title.
            abTitle.setSpan(new ForegroundColorSpan(Color.WHITE), 0,
                    abTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            ab.setTitle(abTitle);
        }

        // Titles are set before notifyDataSetChanged so the pager redraws with the new ones; the
        // cast needs pagerAdapter to be a WishListPagerAdapter, or it throws ClassCastException.
        pagerAdapter.setTitles(getResources().getStringArray(R.array.categoryWishList));
        pagerAdapter.notifyDataSetChanged();
        ((WishListPagerAdapter) pagerAdapter).reloadPages();
        refreshPending = false;

        invalidateOptionsMenu();
    }

    @Override
    public void onBackPressed() {
            // Finishes directly instead of calling super.onBackPressed.
            this.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("Wish List", "[WishListActivity] onActivityResult requestCode=" + requestCode +
                ", resultCode=" + resultCode + ", data=" + data);
        // 3cixty OAuth request
        if (requestCode == Profile3CixtyActivity.OAUTH_REQUEST_ID) {
            // Any result other than RESULT_OK, a cancelled login included, closes the activity, so
            // the wish list is not shown without a login.
            if (resultCode == RESULT_OK) {
                // data is dereferenced without a null check, so a RESULT_OK reply must carry an
                // Intent.
                if (data.hasExtra("3CixtyOAuth")){
                    AppUtils.setLoggedIn(true);
                    // This follows the logged-in branch of checkAuthAndLoad, but a null TokenInfo
                    // loads at once instead of being rebuilt from the separately stored tokens.
                    tokenInfo = SessionStore.getInstance(getApplicationContext()).getTokenInfo();
                    if (tokenInfo != null) {
                        if (OAuthManager.getInstance().hasExpiredToken(tokenInfo)) {
                            OAuthManager.getInstance().refreshToken(getApplicationContext(), tokenInfo, new OAuthTokenCallback());
                        } else
                            new LoadWishListTask(this, loadListener).execute();
                    } else
                        new LoadWishListTask(this, loadListener).execute();
                } else if (data.hasExtra("3CixtyRevokeResponse")){
                    // A revoke reply sets the logged-in flag to its boolean extra, false when
                    // missing, and starts no load.
                    AppUtils.setLoggedIn(data.getBooleanExtra("3CixtyRevokeResponse", false));
                }
            } else {
                finish();
            }
        }
    }

    /**
     * If not logged in, starts the implicit OAUTH intent with the app key and waits for
     * onActivityResult. Otherwise it reads the stored TokenInfo, building one from the stored
     * access and refresh tokens when none was saved. It then either refreshes that token through
     * OAuthManager or starts LoadWishListTask.
     */
    public void checkAuthAndLoad() {
        if (!AppUtils.isLoggedIn()) {
            String appKey = SessionStore.getInstance(getApplicationContext()).getAppKey();
            Intent intent = new Intent("com.welranix.oauth.OAUTH");
            intent.setType("*/*");
            intent.putExtra("app_key", appKey);
            startActivityForResult(intent, Profile3CixtyActivity.OAUTH_REQUEST_ID);

        } else {
            tokenInfo = SessionStore.getInstance(getApplicationContext()).getTokenInfo();
            if (tokenInfo == null) {
                tokenInfo = new TokenInfo();
                // The access token is copied only when both tokens are stored, while the refresh
                // token is always copied, possibly as null.
                if (SessionStore.getInstance(getApplicationContext()).getAccessToken() != null &&
                        SessionStore.getInstance(getApplicationContext()).getRefreshToken() != null) {
                    tokenInfo.setAccess_token(SessionStore.getInstance(getApplicationContext()).getAccessToken());
                }
                tokenInfo.setRefresh_token(SessionStore.getInstance(getApplicationContext()).getRefreshToken());
            }

            if (tokenInfo != null) {
                // An expired token is refreshed first and the load is left to OAuthTokenCallback;
                // a valid one loads at once.
                if (OAuthManager.getInstance().hasExpiredToken(tokenInfo)) {
                    OAuthManager.getInstance().refreshToken(getApplicationContext(), tokenInfo, new OAuthTokenCallback());
                } else
                    new LoadWishListTask(this, loadListener).execute();
            } else
                new LoadWishListTask(this, loadListener).execute();
        }
    }

    /**
     * Gets the result of refreshToken; as an inner class it reaches getApplicationContext,
     * loadListener and finish of the activity that created it.
     */
    class OAuthTokenCallback implements OAuthCallback {
        private OAuthTokenCallback() {}

        @Override
        public void notify3CixtyAccessToken(TokenInfo tokenInfo) {
            // A null TokenInfo is ignored: nothing is stored, no load starts and the activity
            // stays open.
            if (tokenInfo != null) {
                // Access token, refresh token and the whole TokenInfo are all stored before the
                // load, so later checkAuthAndLoad calls read the new token.
                SessionStore.getInstance(getApplicationContext()).setAccessToken(tokenInfo.getAccess_token());
                SessionStore.getInstance(getApplicationContext()).setRefreshToken(tokenInfo.getRefresh_token());
                SessionStore.getInstance(getApplicationContext()).setTokenInfo(tokenInfo);
                Log.d("WelraNixRefreshTask", "Token Refreshed");
                new LoadWishListTask(WishListActivity.this, loadListener).execute();
            }
        }

        @Override
        public void notifyTokenRevoked(String error, boolean isRevoked) {
            // Whatever error and isRevoked hold, the user is logged out and the activity closes.
            Log.d("WelraNixRefreshTask", "Error while Refreshing the Token");
            AppUtils.setLoggedIn(false);
            WishListActivity.this.finish();
        }
    }
}
