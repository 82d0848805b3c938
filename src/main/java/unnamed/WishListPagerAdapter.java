/*
 * Serves two wishlist pages to a ViewPager: page 0 holds a WishListFragment and page 1 a
 * NearbyWishListFragment. Each fragment is created on first request and kept in a two-slot array.
 * Selecting a page records it in currentPage and creates its fragment if needed. The refresh,
 * pause, reload and filter calls reach both pages through DataListener, but only once both
 * fragments exist.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;

public class WishListPagerAdapter extends CategoryPagerAdapter {

    private final String logTag = "WISH_LIST";
    public int currentPage;
    private BaseListFragment[] pageFragments;

    public WishListPagerAdapter(FragmentActivity fragmentActivity, ViewPager pager,
                                String title, int titleResId,
                                int pageCount, int initialPage) {
        super(fragmentActivity, pager, title, titleResId, pageCount, initialPage);
        // Exactly two slots, one per page; positions other than 0 and 1 have no slot.
        pageFragments = new BaseListFragment[2];
        selectInitialPage();
        // Page 0 is run through onPageSelected here so currentPage is set and its fragment created
        // during construction.
        if (initialPage == 0) {
            onPageSelected(initialPage);
        }
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        // Rebuilds the two-slot array if it is null, so getItem can run before the constructor has
        // assigned it.
        if (pageFragments == null) {
            pageFragments = new BaseListFragment[2];
            Log.d(logTag, "listFragment NULL");
        }
        // A position outside 0..1 throws ArrayIndexOutOfBoundsException here, before the switch is
        // reached.
        BaseListFragment pageFragment = pageFragments[position];
        Log.d(logTag, "[SectionWishListAdapter] pageFragment = " + pageFragment +
                " for position " + position);
        switch (position) {
            case 0: {
                if (pageFragment == null) {
                    pageFragment = new WishListFragment();
                }
                // Arguments are replaced on every call, also for a reused fragment, with the title
                // for this position.
                Bundle args = new Bundle();
                args.putString("title", titles[position]);
                pageFragment.setArguments(args);
                fragment = pageFragment;
                pageFragments[position] = pageFragment;
                Log.d(logTag, "listFragment 0");
                break;
            }
            case 1: {
                if (pageFragment == null) {
                    pageFragment = new NearbyWishListFragment();
                }
                Bundle args = new Bundle();
                args.putString("title", titles[position]);
                pageFragment.setArguments(args);
                fragment = pageFragment;
                pageFragments[position] = pageFragment;
                Log.d(logTag, "listFragment 1");
                break;
            }
            default:
                break;
        }
        return fragment;
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        // Creates the fragment only if this page has none yet; the fragment that getItem returns
        // is not used here.
        if (pageFragments[position] == null) {
            getItem(position);
        }
    }

    public void refreshPages() {
        // Does nothing unless both pages exist; each fragment is cast to DataListener, so one that
        // does not implement it throws ClassCastException.
        if (pageFragments[0] != null && pageFragments[1] != null) {
            ((DataListener)pageFragments[0]).refresh();
            ((DataListener)pageFragments[1]).refresh();
        }
    }

    public void pausePages() {
        if (pageFragments[0] != null && pageFragments[1] != null) {
            ((DataListener)pageFragments[0]).pause();
            ((DataListener)pageFragments[1]).pause();
        }
    }

    public void reloadPages() {
        // Both pages reload with an empty query and the WISHLIST list kind.
        if (pageFragments[0] != null && pageFragments[1] != null) {
            ((DataListener)pageFragments[0]).reload("", SearchType.ListKind.WISHLIST, null);
            ((DataListener)pageFragments[1]).reload("", SearchType.ListKind.WISHLIST, null);
        }
    }

    public void filterPages(String query) {
        // The same query goes to both pages, and only when both fragments exist.
        if (pageFragments[0] != null && pageFragments[1] != null) {
            ((DataListener)pageFragments[0]).filter(query);
            ((DataListener)pageFragments[1]).filter(query);
        }
    }
}
