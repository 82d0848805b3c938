/*
 * Shows the wish-list items as a list rebuilt from EventRegistry's primary events on each resume
 * and reload, and handles taps, swipe refresh, text filtering and adding or removing items. reload
 * copies and sorts the registry map, toggles the empty text and passes the list to showItems,
 * which builds a new WishListCategoryAdapter and restores the scroll position saved in onPause.
 * Tapping an item fades the other rows and opens DetailsWishList for a result. A toggle made while
 * signed out is stored, login is requested, and onResume replays the toggle once the user is
 * logged in; WishListChangeListener applies the outcome to the adapter.
 */
package unnamed;

import android.app.Activity;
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
import com.rey.material.widget.ProgressView;
import com.welranix.auth.Profile3CixtyActivity;

import it.ixdevex.jol.R;
import it.ixdevex.jol.scube.welranix.activity.SinglePoiMapActivity;
import it.ixdevex.jol.scube.welranix.activity.wishlist.DetailsWishList;
import it.ixdevex.jol.scube.welranix.activity.wishlist.WishListActivity;

import unnamed.SearchType.ListKind;

import java.util.ArrayList;
import java.util.HashMap;

public class WishListFragment extends BaseListFragment
        implements WishlistUpdateListener, DataListener
{
    /**
     * Assigned from getListView on each item click.
     */
    private ListView                listView;
    private GridView                gridView;
    /**
     * showItems puts the adapter on the grid only when this is true, otherwise on the list.
     */
    private boolean                 useGrid;
    /**
     * Package-visible so WishListChangeListener can edit its items; each showItems call replaces
     * it, and it is null before the first call.
     */
    WishListCategoryAdapter         adapter;

    private SwipeRefreshLayout      swipeRefresh;
    private TextView                emptyText;
    /**
     * Snackbar anchor, also used by WishListChangeListener.
     */
    CoordinatorLayout coordinator;
    private TextView statusText     = null;

    /**
     * Meaningful only while pendingItem is non-null: true for a pending add, false for a pending
     * remove.
     */
    private boolean pendingAdd;
    /**
     * Non-null means a toggle is waiting for login.
     */
    private WishListEvent pendingItem;

    /**
     * Replaced on every reload; onListItemClick indexes it with the tapped row's position.
     */
    ArrayList<WishListEvent> items  = new ArrayList<WishListEvent>();
    /**
     * After a WISHLIST reload this is the registry's primary map object itself, since the cast
     * copies nothing.
     */
    HashMap<String, WishListEvent> itemsById = new HashMap<>();

    /**
     * -1 means nothing was saved yet, so showItems skips restoring the scroll.
     */
    private int savedPosition   = -1;
    private int savedOffset     = 0;

    private ObjectAnimator fadeAnimator;

    /**
     * Both listeners are created once per fragment instance and reused for every refresh and
     * toggle.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener = new WishListEventsRefreshListener(this);
    private AddToListListener addRemoveListener = new WishListChangeListener(this);

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        super.onCreate(savedInstanceState);
        setLayoutResId( R.layout.fragment_mycity );
        View view = super.onCreateView( inflater, container, savedInstanceState );

        this.progressView = (ProgressView) view.findViewById( R.id.progressBar );
        this.swipeRefresh = (SwipeRefreshLayout)view.findViewById( R.id.swipe_container );
        // Pull-to-refresh calls WishListEventsRefreshListener, which asks the activity to check
        // login and load.
        this.swipeRefresh.setOnRefreshListener( this.refreshListener );
        this.swipeRefresh.setColorSchemeResources( R.color.deep_orange );
        this.emptyText = (TextView)view.findViewById( R.id.textViewNoElements );
        this.coordinator = (CoordinatorLayout)view.findViewById( R.id.coordinator_fragment );
        setHasOptionsMenu( true );

        return view;
    }

    @Override
    public void onAttach( Activity activity )
    {
        super.onAttach( activity );
    }

    @Override
    public void onSaveInstanceState( Bundle bundle )
    {
        super.onSaveInstanceState( bundle );
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Reloads from the registry on every resume, so removals made on the details screen are
        // gone on return.
        this.reload( "", ListKind.WISHLIST, null );
        // A toggle kept while signed out is replayed once the login has returned.
        if( this.pendingItem != null && AppUtils.isLoggedIn() )
            this.onItemToggled( this.pendingItem, this.pendingAdd );
    }

    public void showItems( ArrayList<WishListEvent> items, ListKind kind )
    {
        switch( kind )
        {
            case WISHLIST:
                break;
            case EMPTY:
                break;
        }

        // The status text is hidden only if it was set and the fragment is attached.
        if( getActivity() != null && this.statusText != null )
        {
            this.statusText.setVisibility( View.GONE );
        }

        // Needs an attached activity; when detached no adapter is built and the previous one
        // stays.
        if( getActivity() != null )
        {
            // The fragment is passed twice; it also implements WishlistUpdateListener, whose
            // onItemSelected and onItemToggled handle row actions.
            this.adapter = new WishListCategoryAdapter(this, R.layout.item_wl, R.id.itemEvent, items, kind, this);

            if( this.adapter.getCount() == 0 && kind != ListKind.EMPTY )
            {

            }
        }

        if( getActivity() != null )
        {
            if( this.useGrid )
            {
                this.gridView.setAdapter( this.adapter );
            }
            else
            {
                this.setListAdapter( this.adapter );
            }

            // restore previous position
            if( getView() != null && this.savedPosition != -1 )
            {
                this.getListView().setSelectionFromTop( this.savedPosition, this.savedOffset );
            }
        }

        // The progress spinner stops whether or not an adapter was built.
        if( this.progressView != null )
        {
            this.progressView.stop();
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();

        // getListView throws when the content view is not ready; any throwable is printed and the
        // previously saved values stay.
        try
        {
            this.savedPosition = this.getListView().getFirstVisiblePosition();
            View v = this.getListView().getChildAt( 0 );
            // With no visible child the offset falls back to 0.
            this.savedOffset = ( v == null ) ? 0 : v.getTop();
        }
        catch( Throwable t )
        {
            t.printStackTrace();
        }
    }

    // Click a listItem in the ListView to let it open detailsActivity
    @Override
    public void onListItemClick( ListView l, View v, int position, long id )
    {
        this.listView = getListView();
        // The list is disabled while the fades are set up and re-enabled after the details screen
        // is started.
        this.listView.setEnabled(false);
        int length = l.getChildCount();

        // Every visible row except the tapped one gets an alpha animation with values 1, 0, 1 over
        // 1000 ms; fadeAnimator keeps only the last one started.
        for( int i = 0; i < length; i++ )
        {
            if( !l.getChildAt(i).equals(v) )
            {
                this.fadeAnimator = AnimationHelper.animateProperty( l.getChildAt(i), "alpha", new AccelerateInterpolator(0.2F), 1000L, 1.0F, 0.0F, 1.0F );
                this.fadeAnimator.start();
            }
        }

        Intent intent = new Intent(getActivity(), DetailsWishList.class);
        Bundle bundle = new Bundle();
        // The tapped row's position indexes items directly.
        bundle.putSerializable("item", this.items.get( position ));
        intent.putExtras(bundle);
        // Sets the shared WishListActivity.refreshPending flag before the details screen opens.
        WishListActivity.refreshPending = true;

        // Started for a result with request code 112; on success AddToListAction sets RESULT_OK on
        // the details screen, with an itemDeleted extra after a removal.
        startActivityForResult(intent, 112);
        // overridePendingTransition must follow startActivity to apply to that transition.
        getActivity().overridePendingTransition(R.anim.splashfadein, R.anim.splashfadeout);
        this.listView.setEnabled(true);
        AnalyticsTracker.sendEvent( getActivity(), WishListFragment.class.getCanonicalName(), "onListItemClick", "EventID:" + this.items.get(position).getItemId() );
    }


    /**
     * status must not be null, since equals is called on it; onResume passes an empty string. The
     * refresh spinner is stopped for every kind.
     */
    @Override
    public void reload(String status, ListKind listKind, WishListEvent event)
    {
        // Service complete.
        this.swipeRefresh.setRefreshing( false );

        // If is a fake... Demo purpose
        if (status.equals( "fake" ))
        {
            AppUtils.showSnackbarText( this.coordinator, "Server error, retrieving demo result", Color.WHITE );
        }

        switch( listKind )
        {
            case WISHLIST:
                // The map's values are copied into a new list and sorted, while itemsById below
                // keeps the live map.
                this.items = new ArrayList<>( EventRegistry.getPrimaryEvents().values() );
                this.itemsById = ( HashMap<String, WishListEvent> ) EventRegistry.getPrimaryEvents();
                EventRegistry.sortEvents( this.items );

                // The empty text is shown when the registry has zero items and hidden otherwise.
                if (items.size() != 0)
                {
                    this.emptyText.setVisibility(View.GONE);
                }
                else
                {
                    this.emptyText.setVisibility(View.VISIBLE);
                }

                showItems(this.items, ListKind.WISHLIST);
                break;
            // EMPTY clears the items and shows an empty adapter, leaving the empty text as it was.
            case EMPTY:
                this.items = new ArrayList<>();
                showItems(this.items, ListKind.EMPTY);
                break;
            // Any other kind changes nothing beyond the spinner and the demo snackbar.
            default:
                break;
        }
    }

    @Override
    public void refresh()
    {
        // Only shows the refresh spinner; the loading itself happens elsewhere.
        this.swipeRefresh.setRefreshing( true );
    }

    @Override
    public void pause()
    {
        // Only hides the refresh spinner.
        this.swipeRefresh.setRefreshing( false );
    }

    @Override
    public void filter( String query )
    {
        // Does nothing until showItems has built an adapter.
        if( this.adapter != null )
        {
            this.adapter.applyFilter( query );
        }
    }

    @Override
    public void onItemSelected( WishListEvent item )
    {
        // Selecting an item opens the map screen with the item under the key item.
        Intent poiMapIntent = new Intent( this.getContext(), SinglePoiMapActivity.class );
        Bundle extras = new Bundle();
        extras.putSerializable( "item", item );
        poiMapIntent.putExtras( extras );
        startActivity( poiMapIntent );
    }

    @Override
    public void onItemToggled( WishListEvent item, boolean add )
    {
        // Without login, the toggle is kept in pendingItem and pendingAdd and login is requested.
        // A logged-in toggle clears pendingItem.
        if( !AppUtils.isLoggedIn() )
        {
            this.pendingItem = item;
            this.pendingAdd = add;
            Profile3CixtyActivity.requestLogin( this.getActivity() );
        }
        else
        {
            // Cleared before the dialog so onResume does not replay the same toggle.
            this.pendingItem = null;

            try
            {
                // The outcome of the dialog reaches addRemoveListener, the WishListChangeListener
                // that updates the adapter.
                WishListManager.showAddOrRemoveDialog(this.getActivity(), item, add, R.color.tour_color_general, this.addRemoveListener);
            }
            catch( AuthException e )
            {
                // The toggle is not retried, since pendingItem was already cleared.
                e.printStackTrace();
            }
        }
    }

}
