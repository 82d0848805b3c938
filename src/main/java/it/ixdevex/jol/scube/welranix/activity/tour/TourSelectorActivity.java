/*
 * Shows tours in a RecyclerView with swipe-to-refresh, a tag and duration filter panel and a tag
 * cloud holding a single "Custom" tag. All state lives in private fields and is exposed through
 * static getters and setters. The listener and callback objects built in the field initializers
 * use those accessors to read and change that state. Loading starts in onResume with a
 * TourListTask that reports to loadListener. refreshAdapter then builds or updates the adapter,
 * prepends cached tours and rebuilds the custom-tour list, while computeFilteredTours ranks tours
 * by duration and tag matches and can append the custom tours.
 */
package it.ixdevex.jol.scube.welranix.activity.tour;

import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.adjust.sdk.Adjust;

import it.ixdevex.jol.R;
import it.ixdevex.jol.scube.welranix.view.TagCloudLinkView;
import it.ixdevex.jol.scube.welranix.view.TagFilterView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.CacheData;
import unnamed.EntryCountComparator;
import unnamed.TourSelectorCreateClickListener;
import unnamed.FilterChangedListener;
import unnamed.LineDividerDecoration;
import unnamed.TourSelectorRefreshStarter;
import unnamed.TagCheckListener;
import unnamed.TagSelectionListener;
import unnamed.ResultsCallback;
import unnamed.TourFilterClickListener;
import unnamed.TourItemClickListener;
import unnamed.TourLoadCallback;
import unnamed.TourDatabase;
import unnamed.TourListTask;
import unnamed.TourRefreshListener;
import unnamed.TourItemAdapter;
import unnamed.DataHolder;
import unnamed.TourItem;

/**
 * Activity that manages the list of featured Tours
 */
public class TourSelectorActivity extends FragmentActivity {

    /**
     * Holds the latest load task; onResume replaces it on every resume, and listeners can swap it
     * through setLoadTask.
     */
    private TourListTask loadTask;
    /**
     * Full tour list; a new adapter is built over it, and collectCustomTours and
     * computeFilteredTours both read it. computeFilteredTours treats null as no tours.
     */
    private List<TourItem> tours = new ArrayList<>();
    /**
     * Stays null until refreshAdapter runs collectCustomTours; then holds the tours whose notes
     * are non-null.
     */
    private List<TourItem> customTours;
    /**
     * Compared against lowercased thematic tags, so only lowercase entries can match;
     * getSelectedTags returns this live set, so listener changes apply on the next filter pass.
     */
    private Set<String> selectedTags = new HashSet<>();
    /**
     * Null means no duration filter; otherwise compared case-insensitively with each tour's
     * duration tag.
     */
    private String selectedDuration = null;
    private TourItemAdapter adapter;
    private RecyclerView tourRecycler;
    /**
     * Replaced in onCreate by the cached thematic and duration label maps; the empty initial maps
     * are visible only before that.
     */
    public Map<String, String> thematicLabels = new HashMap<>();
    public Map<String, String> durationLabels = new HashMap<>();
    private LinearLayout container;
    private TagFilterView filterView;
    private TextView filterButton;
    private TextView createButton;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Tracks whether the filter panel is shown; onPause reads it to undo the panel's layout
     * changes and then clears it.
     */
    private boolean filterOpen = false;
    /**
     * When true, computeFilteredTours appends customTours to its results.
     */
    private boolean showCustomTours = false;

    private RelativeLayout toursContainer;
    private TagCloudLinkView tagCloudView;
    private CoordinatorLayout coordinatorLayout;
    private Toolbar toolbar;

    /**
     * Each listener receives this activity at construction and works on its state through the
     * static accessors below.
     */
    private TagCloudLinkView.OnTagSelectListener tagSelectListener = new TagSelectionListener(this);
    private FilterChangedListener filterListener = new TagCheckListener(this);
    private SwipeRefreshLayout.OnRefreshListener refreshListener = new TourRefreshListener(this);
    public TourItemAdapter.OnItemClickListener itemClickListener = new TourItemClickListener(this);
    private ResultsCallback loadListener = new TourLoadCallback(this);

    // Static accessors used by the listener classes
    public static TourItemAdapter setAdapter(TourSelectorActivity activity, TourItemAdapter adapter) {
        // Every setter here stores its argument and returns it unchanged, so a listener can assign
        // and use the value in one expression.
        activity.adapter = adapter;
        return adapter;
    }

    public static String setSelectedDuration(TourSelectorActivity activity, String selectedDuration) {
        activity.selectedDuration = selectedDuration;
        return selectedDuration;
    }

    public static List<TourItem> setTours(TourSelectorActivity activity, List<TourItem> tours) {
        activity.tours = tours;
        return tours;
    }

    public static TourListTask setLoadTask(TourSelectorActivity activity, TourListTask loadTask) {
        activity.loadTask = loadTask;
        return loadTask;
    }

    public static boolean isFilterOpen(TourSelectorActivity activity) {
        return activity.filterOpen;
    }

    public static boolean setFilterOpen(TourSelectorActivity activity, boolean filterOpen) {
        activity.filterOpen = filterOpen;
        return filterOpen;
    }

    public static TagCloudLinkView getTagCloudView(TourSelectorActivity activity) {
        return activity.tagCloudView;
    }

    public static boolean setShowCustomTours(TourSelectorActivity activity, boolean showCustomTours) {
        activity.showCustomTours = showCustomTours;
        return showCustomTours;
    }

    public static RelativeLayout getToursContainer(TourSelectorActivity activity) {
        return activity.toursContainer;
    }

    public static Toolbar getToolbar(TourSelectorActivity activity) {
        return activity.toolbar;
    }

    public static TagFilterView getFilterView(TourSelectorActivity activity) {
        return activity.filterView;
    }

    public static boolean isShowCustomTours(TourSelectorActivity activity) {
        return activity.showCustomTours;
    }

    public static TextView getFilterButton(TourSelectorActivity activity) {
        return activity.filterButton;
    }

    public static LinearLayout getContainer(TourSelectorActivity activity) {
        return activity.container;
    }

    public static SwipeRefreshLayout getSwipeRefreshLayout(TourSelectorActivity activity) {
        return activity.swipeRefreshLayout;
    }

    public static Set<String> getSelectedTags(TourSelectorActivity activity) {
        return activity.selectedTags;
    }

    public static String getSelectedDuration(TourSelectorActivity activity) {
        return activity.selectedDuration;
    }

    public static List<TourItem> getCustomTours(TourSelectorActivity activity) {
        return activity.customTours;
    }

    public static List<TourItem> getTours(TourSelectorActivity activity) {
        return activity.tours;
    }

    /**
     * Computes a fresh filtered list on each call and does not push the result into the adapter.
     */
    public static List<TourItem> filterTours(TourSelectorActivity activity) {
        return activity.computeFilteredTours();
    }

    public static TourItemAdapter getAdapter(TourSelectorActivity activity) {
        return activity.adapter;
    }

    public static RecyclerView getTourRecycler(TourSelectorActivity activity) {
        return activity.tourRecycler;
    }

    public static ResultsCallback getLoadListener(TourSelectorActivity activity) {
        return activity.loadListener;
    }

    public static TourListTask getLoadTask(TourSelectorActivity activity) {
        return activity.loadTask;
    }

    /**
     * Delegates to refreshAdapter, so each call prepends the cached tours to the adapter's items.
     */
    public static void refreshTours(TourSelectorActivity activity) {
        activity.refreshAdapter();
    }

    public static CoordinatorLayout getCoordinatorLayout(TourSelectorActivity activity) {
        return activity.coordinatorLayout;
    }

    /**
     * Create the Android View for the Tour Selector
     * @param savedInstanceState previous created state of the Activity
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView or Android throws; the fullscreen
        // flag hides the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.tour_selector_list_view);

        // The lookups below rely on the layout set above; each cast assumes the view with that id
        // has that type.
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        swipeRefreshLayout.setOnRefreshListener(refreshListener);
        swipeRefreshLayout.setColorSchemeResources(R.color.search_color_general);

        container = (LinearLayout)findViewById(R.id.container);
        filterView = (TagFilterView)findViewById(R.id.filterView);
        filterView.setOnFilterChangedListener(filterListener);
        filterView.attachListeners();
        coordinatorLayout = (CoordinatorLayout)findViewById(R.id.toursView);
        toursContainer = (RelativeLayout)findViewById(R.id.toursContainer);
        toolbar = (Toolbar)findViewById(R.id.my_awesome_toolbar);

        tourRecycler = (RecyclerView)findViewById(R.id.tour_elements);

        // Tells RecyclerView that content changes do not alter its own size, so it can skip
        // relayouts.
        tourRecycler.setHasFixedSize(true);
        LineDividerDecoration decoration = new LineDividerDecoration(this);
        tourRecycler.addItemDecoration(decoration);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        tourRecycler.setLayoutManager(layoutManager);
        filterButton = (TextView)findViewById(R.id.button_filter);
        filterButton.setOnClickListener(new TourFilterClickListener(this));
        // post queues the starter on the main thread, so it runs only after onCreate returns, by
        // which point the label maps below are set and all views are found.
        swipeRefreshLayout.post(new TourSelectorRefreshStarter(this));

        thematicLabels = CacheData.getTagMap(this, TourDatabase.TagType.THEMATIC);
        durationLabels = CacheData.getTagMap(this, TourDatabase.TagType.DURATION);

        tagCloudView = (TagCloudLinkView)findViewById(R.id.goDetails);
        // The only tag added here; what selecting it does is left to TagSelectionListener.
        tagCloudView.addTag(new DataHolder(0,"Custom"));
        tagCloudView.setOnTagSelectListener(tagSelectListener);
        createButton = (TextView)findViewById(R.id.button_create);
        createButton.setOnClickListener(new TourSelectorCreateClickListener(this));
    }

    /**
     * Collect custom tour on its own list
     */
    private void collectCustomTours() {
        // Scans tours rather than the adapter's items and keeps, in order, the tours whose notes
        // are non-null; each call replaces the previous list.
        List<TourItem> tourList = new ArrayList<>();
        for (TourItem t : tours) {
            if (t.getNotes() != null) tourList.add(t);
        }
        customTours = tourList;
    }

    /**
     * Filter the displayed list, based on the currently selected Filters
     * @return a list of filtered Tours
     */
    private List<TourItem> computeFilteredTours() {

        // Maps each kept tour to the number of its thematic tags found in selectedTags, or to 1
        // for a duration-only match; a tour missing from the map is filtered out.
        Map<TourItem, Integer> tourMap = new HashMap<>();

        tourMap.clear();

        if (this.tours != null) {
            for (TourItem tour : this.tours) {
                List<String> availableTags = tour.getThematicTags();
                Iterator<String> itr = availableTags.iterator();

                if (this.selectedDuration != null) {
                    // Only tours whose duration tag matches the selected one are kept (own tours have none)
                    if (tour.getDurationTag() != null && tour.getDurationTag().toLowerCase().equals(this.selectedDuration.toLowerCase())) {
                        if (this.selectedTags.size() == 0) {
                            // With a duration but no selected tags, every tour of that duration is
                            // kept with a count of 1.
                            tourMap.put(tour, 1);
                        }
                        else {
                            // Example: selectedDuration "half-day", selectedTags {"art","food"},
                            // and a "half-day" tour tagged ["Art","Music","Food"]. Art puts 1 and
                            // Food puts 2, so the tour maps to 2. A tour of that duration with no
                            // matching tag is never put and drops out. A tag repeated in a tour's
                            // list counts each time.
                            int count = 1;
                            while (itr.hasNext()) {
                                String tag = itr.next().toLowerCase();
                                if (this.selectedTags.contains(tag)) {
                                    tourMap.put(tour, count);
                                    count++;
                                }
                            }
                        }
                    }
                }
                else {
                    // Without a duration, only tags decide. If no tags are selected either, nothing
                    // matches and the filtered list is empty.
                    int count = 1;
                    // Same counting as above, applied to every tour whatever its duration.
                    while (itr.hasNext()) {
                        String tag = itr.next().toLowerCase();
                        if (this.selectedTags.contains(tag)) {
                            tourMap.put(tour, count);
                            count++;
                        }
                    }
                }
            }
        }

        // The map is rebuilt on every call, so counts never carry over between calls.
        List<TourItem> results = sortByMatchCount(tourMap);
        // Custom tours are appended after the sorted matches and are not filtered by duration or
        // tags.
        if(this.showCustomTours) results.addAll(customTours);
        return results;
    }

    /**
     * Sort the result list of Tours, based on the number of matches if present
     * @param map Map that represents the list to sort
     * @return the sorted list of Tours
     */
    private static List<TourItem> sortByMatchCount(Map<TourItem, Integer> map) {
        // Collections.sort is stable, so entries the comparator ranks equal keep the HashMap's
        // iteration order, which is not defined. An empty map gives an empty list.
        List<Map.Entry<TourItem, Integer>> list = new LinkedList<>( map.entrySet() );
        Collections.sort( list, new EntryCountComparator() );

        // Only the tours are kept; the counts are dropped once they have set the order.
        List<TourItem> results = new ArrayList<>();
        for (Map.Entry<TourItem, Integer> entry : list) {
            results.add(entry.getKey());
        }
        return results;
    }

    /**
     * Call the necessary instructions when the Activity is passing from other Activities back to foreground
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Paired with Adjust.onPause in onPause so the Adjust SDK sees the session only while the
        // activity is in the foreground.
        Adjust.onResume();

        // A new task is built on every resume and reports to loadListener, so returning to the
        // activity reloads the tours.
        loadTask = new TourListTask(this, loadListener);
        loadTask.execute();
    }

    /**
     * Refresh the Tours listed in the view
     */
    private void refreshAdapter() {
        // The adapter is created once, over the tours list current at that moment; later calls
        // reuse it unless setAdapter has reset it to null.
        if (this.adapter == null) {
            this.adapter = new TourItemAdapter(this, tours);
            tourRecycler.setAdapter(adapter);
            this.adapter.setOnItemClickListener(itemClickListener);
        }
        // add custom tour in the list
        List<TourItem> customTour = CacheData.getTours(getApplicationContext());
        if(customTour!=null){
            for(TourItem tourItem : customTour){
                adapter.getItems().add(0, tourItem);
                Log.d("custom_tag",tourItem.getNotes());
            }
        }


        // Redraws every row, covering both the prepended tours and any list change made before
        // this call.
        adapter.notifyDataSetChanged();
        // create the list containing only the custom tours
        collectCustomTours();
        // Stops the refresh spinner however the refresh was started.
        this.swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Set the necessary operations when the Activity is passing in background
     */
    @Override
    protected void onPause() {
        super.onPause();
        Adjust.onPause();
        // Moves the list back to translation 0, fades the toolbar to full opacity over 500 ms and
        // grows the container by the filter view's height, then clears filterOpen so this runs
        // once per opening.
        if (filterOpen) {
            toursContainer.animate().translationY(0);
            toolbar.animate().alpha(1).setDuration(500);
            toursContainer.getLayoutParams().height = toursContainer.getHeight() + filterView.getHeight();
            filterOpen = false;
        }
    }

    /**
     * Adds nothing beyond the superclass call.
     */
    @Override
    protected void onStart() {
        super.onStart();
    }
}
