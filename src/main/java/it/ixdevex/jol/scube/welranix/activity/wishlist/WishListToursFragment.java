/*
 * Shows the wish list's cached tours in a vertical RecyclerView, with a search bar, a back arrow
 * and an add button each wired to a listener object that gets this activity. onCreate only builds
 * and wires views. The tour list is copied from CacheData on every onResume, so tours changed
 * elsewhere show when the screen comes back, and an empty cache shows a "no tours" text instead.
 * An item click plays a click animation and hands it a WishListTourOpenListener bound to the
 * clicked position.
 */
package it.ixdevex.jol.scube.welranix.activity.wishlist;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;

import it.ixdevex.jol.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AnimationHelper;
import unnamed.AppUtils;
import unnamed.CacheData;
import unnamed.LineDividerDecoration;
import unnamed.TourItem;
import unnamed.WishListAddTourListener;
import unnamed.WishListBackClickListener;
import unnamed.WishListQueryListener;
import unnamed.WishListSearchCloseListener;
import unnamed.WishListSearchOpenListener;
import unnamed.TourItemAdapter;
import unnamed.WishListTourOpenListener;

public class WishListToursFragment extends AppCompatActivity implements AdapterView.OnItemClickListener{

    private int selectedPosition = -1;
    private RecyclerView toursList;
    private Toolbar toolbar;
    private int pendingPosition = 0;
    private TourItemAdapter adapter;
    /**
     * Replaced with a new ArrayList copy of the cached tours on each onResume, so changes to this
     * list's contents do not alter the list CacheData returned.
     */
    private List<TourItem> tours = new ArrayList<TourItem>();
    public boolean searchOpen;

    private SearchView searchView;
    private ImageView backArrow;
    public View.OnClickListener addTourListener = new WishListAddTourListener(this);
    private View.OnClickListener searchOpenListener = new WishListSearchOpenListener(this);
    private SearchView.OnQueryTextListener queryListener = new WishListQueryListener(this);
    private SearchView.OnCloseListener closeListener = new WishListSearchCloseListener(this);
    private TextView noToursText;

    public static SearchView getSearchBar(WishListToursFragment act) {
        return act.searchView;
    }

    /**
     * Returns null until the first onResume has built an adapter, and after that the one built by
     * the most recent resume.
     */
    public static TourItemAdapter getAdapter(WishListToursFragment act){
        return act.adapter;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_tours);

        toursList  = (RecyclerView) findViewById(R.id.tour_elements);
        // Tells RecyclerView that its own size does not depend on the adapter's contents, so
        // content changes need not relayout the list view itself.
        toursList.setHasFixedSize(true);
        toursList.addItemDecoration(new LineDividerDecoration(this));
        // A vertical LinearLayoutManager gives one tour per row; LineDividerDecoration draws
        // between them.
        LinearLayoutManager lm = new LinearLayoutManager(getApplicationContext());
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        toursList.setLayoutManager(lm);

        toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);

        searchView = (SearchView) findViewById(R.id.searchBar);
        searchView.setOnSearchClickListener(searchOpenListener);
        searchView.setOnQueryTextListener(queryListener);
        searchView.setOnCloseListener(closeListener);
        AppUtils.styleSearchView(this, searchView, R.color.white, R.color.super_light_gray);
        AppUtils.setCursorResource(searchView, R.drawable.cursor_white);
        AppUtils.setSearchIcons(searchView, R.drawable.ic_action_search, R.drawable.close_icon);
        AppUtils.setPlateBackground(searchView, R.drawable.texfield_searchview_holo_light);

        backArrow = (ImageView) findViewById(R.id.backArrowSearch);
        backArrow.setOnClickListener(new WishListBackClickListener(this));
        noToursText = (TextView) findViewById(R.id.textViewNoTours);

        FloatingActionButton addWishListItemButton = (FloatingActionButton) findViewById(R.id.addItemInWL);
        addWishListItemButton.setOnClickListener(addTourListener);

    }

    @Override
    public void onResume() {
        super.onResume();
        // The copy is taken on resume rather than in onCreate, so tours added through the add
        // button's flow appear on return.
        tours = new ArrayList<TourItem>(CacheData.getTours(this));

        // A size of zero shows the empty-state text; any tour hides it.
        if(tours.size() <= 0){
            noToursText.setVisibility(View.VISIBLE);
        }else{
            noToursText.setVisibility(View.GONE);
        }

        // A new adapter is built each resume instead of updating the old one, so listeners reading
        // getAdapter get the adapter for the current list.
        adapter = new TourItemAdapter(this, tours);
        toursList.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // The clicked position is bound into the WishListTourOpenListener that AnimationHelper
        // gets along with the clicked view.
        AnimationHelper.playClickAnimation(view, new WishListTourOpenListener(this, position));
    }
}
