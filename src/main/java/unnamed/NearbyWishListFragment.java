/*
 * Shows the wishlist in a swipe-to-refresh list. reload rebuilds the items from EventRegistry's
 * secondary events, sorts them, and showItems hands them to a new WishListAdapter. onResume
 * reloads every time and replays a wishlist toggle that was kept while the user was signed out.
 * onPause records the scroll position so the next showItems can restore it. Tapping a row fades
 * the other visible rows and opens the item's details, while add or remove goes through a dialog
 * whose outcome reaches WishListActionListener.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.nineoldandroids.animation.ObjectAnimator;
import com.welranix.auth.Profile3CixtyActivity;

import it.ixdevex.jol.R;
import it.ixdevex.jol.scube.welranix.activity.SinglePoiMapActivity;
import it.ixdevex.jol.scube.welranix.activity.wishlist.DetailsWishList;
import it.ixdevex.jol.scube.welranix.activity.wishlist.WishListActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class NearbyWishListFragment extends BaseListFragment implements WishlistUpdateListener, DataListener {

    private ListView listView;
    private GridView mCategoryGrid;
    private SwipeRefreshLayout refreshLayout;
    CoordinatorLayout coordinatorLayout;
    private TextView mEmptyText;
    private boolean mIsGrid;
    /**
     * An animator to fade the items that were not clicked.
     */
    private ObjectAnimator animator;
    /**
     * Rebuilt on each showItems call. WishListActionListener and filter do nothing with it while
     * it is null.
     */
    WishListAdapter adapter;
    private TextView mHeaderText = null;
    /**
     * Replaced on every reload. It is the same list object handed to the adapter, so
     * onListItemClick can index it by the clicked position.
     */
    ArrayList<WishListEvent> items = new ArrayList<>();
    /**
     * After a WISHLIST reload this holds the registry's own map, cast to HashMap.
     */
    HashMap<String, WishListEvent> itemsById = new HashMap<>();
    private SearchType.ListKind requestType;
    /**
     * -1 means no scroll position has been recorded yet. savedOffset holds the top pixel offset of
     * the first visible row.
     */
    private int savedPosition = -1;
    private int savedOffset = 0;
    /**
     * The item and the add/remove choice remembered when a toggle happens while signed out.
     */
    private WishListEvent pendingItem;
    private boolean pendingAdd;
    /**
     * Both listeners keep a reference to this fragment and act on it.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener = new WishListRefreshListener(this);
    private AddToListListener actionListener = new WishListActionListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setLayoutResId(R.layout.fragment_mycity);
        setHasOptionsMenu(true);
        View view = super.onCreateView(inflater, container, savedInstanceState);

        refreshLayout = (SwipeRefreshLayout ) view.findViewById(R.id.swipe_container);
        // A swipe goes to WishListRefreshListener, which asks the activity to check authentication
        // and load.
        refreshLayout.setOnRefreshListener(refreshListener);

        refreshLayout.setColorSchemeResources(R.color.tour_color_general);
        mEmptyText = (TextView) view.findViewById(R.id.textViewNoElements);
        coordinatorLayout = (CoordinatorLayout)view.findViewById(R.id.coordinator_fragment);
        setHasOptionsMenu(true);

        return view;
    }
    @Override
    public void onResume() {
        super.onResume();

        // Every resume rebuilds the list from the registry, using an empty status so no
        // demo-result snackbar appears.
        reload("", SearchType.ListKind.WISHLIST, null);
        // A toggle kept while signed out is replayed once the login has returned.
        if (pendingItem != null && AppUtils.isLoggedIn())
            onItemToggled(pendingItem, pendingAdd);
    }

    /**
     * Builds a new adapter over the given list on each call. The getActivity() checks skip all UI
     * work once the fragment has no activity.
     */
    private void showItems(ArrayList<WishListEvent> totalList, SearchType.ListKind type) {
        switch (type) {
            case WISHLIST:
                break;
            case EMPTY:
                break;
        }
        if (getActivity() != null && mHeaderText != null)
            mHeaderText.setVisibility(View.GONE);

        if (getActivity() != null) {
            adapter = new WishListAdapter(this, R.layout.item_nearby, R.id.itemPoi, totalList, type, this);
            if (adapter.getCount() == 0 && type != SearchType.ListKind.EMPTY && mHeaderText != null) {
                mHeaderText.setVisibility(View.GONE);
            }

            if (mIsGrid) {
                mCategoryGrid.setAdapter(adapter);
            }
            else {
                setListAdapter(adapter);
            }

            // Restores the position saved in onPause. For example, row 12 with offset -40 shows
            // row 12 with 40 pixels scrolled off the top.
            if (this.getView() != null && savedPosition != -1) {
                getListView().setSelectionFromTop(savedPosition, savedOffset);
            }

        }
    }


    @Override
    public void onPause() {
        super.onPause();

        //save index and top position

        try {
            // Any failure while reading the list is printed, and the previously saved values are
            // kept.
            savedPosition = this.getListView().getFirstVisiblePosition();
            View v = this.getListView().getChildAt(0);
            // An empty list has no first child, which gives offset 0.
            savedOffset = (v == null) ? 0 : v.getTop();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        listView = getListView();

        // The list is disabled while the animations start and the details screen is launched, and
        // enabled again at the end of this method.
        listView.setEnabled(false);

        //animate all the other visible items
        int i;
        int count=l.getChildCount();
        for (i=0; i< count;i++){
            if(!l.getChildAt(i).equals(v)){
                // Each other visible row animates alpha 1 to 0 and back to 1 over 1000 ms with an
                // accelerating interpolator; the tapped row stays opaque.
                animator = AnimationHelper.animateProperty(l.getChildAt(i), "alpha",
                        new AccelerateInterpolator(0.2f),
                        1000L,
                        1.0f,
                        0.0f,
                        1.0f);
                animator.start();
            }

        }

        //Go to next activity and wish to open wishlist when come back
        Intent intent = new Intent(getActivity(), DetailsWishList.class);
        Bundle bundle = new Bundle();
        // position indexes items, the same list the adapter shows.
        bundle.putSerializable("item", items.get(position));
        intent.putExtras(bundle);
        // A static flag on WishListActivity, set before leaving for the details screen.
        WishListActivity.refreshPending = true;
        // Started for a result with request code 112.
        startActivityForResult(intent, 112);
        getActivity().overridePendingTransition(R.anim.splashfadein,
                R.anim.splashfadeout);

        listView.setEnabled(true);

        AnalyticsTracker.sendEvent(getActivity(), NearbyWishListFragment.class.getCanonicalName(), "onListItemClick", "PlaceID:" +  items.get(position).getItemId());
    }




    @Override
    public void reload(String status, SearchType.ListKind type, WishListEvent event) {
        this.requestType = type;

        // Any running refresh spinner stops as soon as a reload arrives.
        refreshLayout.setRefreshing(false);
        // "fake" marks demo results served after a server error; a null status would throw here.
        if(status.equals("fake")){
            AppUtils.showSnackbarText(coordinatorLayout,"Server error, retrieving demo result",Color.WHITE);
        }

        switch (type) {
            case WISHLIST:
                // items gets a copy of the registry's values, sorted by EventRegistry.sortEvents.
                // The empty label is shown only when that copy is empty.
                items = new ArrayList<>(EventRegistry.getSecondaryEvents().values());
                itemsById = (HashMap)EventRegistry.getSecondaryEvents();
                EventRegistry.sortEvents(items);
                if(items.size()!=0){
                    mEmptyText.setVisibility(View.GONE);
                }else{
                    mEmptyText.setVisibility(View.VISIBLE);
                }
                showItems(items, SearchType.ListKind.WISHLIST);
                break;
            case EMPTY:
                // EMPTY shows a fresh empty list with the EMPTY kind.
                items = new ArrayList<>();
                showItems(items, SearchType.ListKind.EMPTY);
                break;
        }
    }

    @Override
    public void refresh() {
        // refresh and pause only drive the spinner; the data itself arrives through reload.
        this.refreshLayout.setRefreshing(true);
    }

    @Override
    public void pause() {
        this.refreshLayout.setRefreshing(false);
    }



    @Override
    public void filter(String filterTerm) {
        // Filtering does nothing until the first showItems has built an adapter.
        if (adapter != null)
            adapter.filterItems(filterTerm);
    }

    @Override
    public void onItemSelected(WishListEvent item) {
        // Opens the map screen for the selected item, passed as a serializable extra.
        Intent intentShowMapInfo = new Intent(this.getContext(), SinglePoiMapActivity.class);
        Bundle mBundleShowMapInfo = new Bundle();
        mBundleShowMapInfo.putSerializable("item", item);
        intentShowMapInfo.putExtras(mBundleShowMapInfo);
        startActivity(intentShowMapInfo);
    }

    @Override
    public void onItemToggled(WishListEvent checkedItem, boolean checked) {
        // When signed out, the toggle is stored and login is requested, and onResume replays it
        // once the user is logged in. When signed in, the stored toggle is cleared and the
        // add/remove dialog reports its result to actionListener.
        if (!AppUtils.isLoggedIn()) {
            pendingAdd = checked;
            pendingItem = checkedItem;
            Profile3CixtyActivity.requestLogin(getActivity());
        } else {
            pendingItem = null;

            try {
                WishListManager.showAddOrRemoveDialog(getActivity(), checkedItem, checked, R.color.tour_color_general, actionListener);
            } catch (AuthException e) {
                // An auth failure from the dialog is only printed.
                e.printStackTrace();
            }
        }
    }

}
