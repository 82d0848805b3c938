/*
 * Sets up a ViewPager of category pages. The constructor loads the page titles from a string-array
 * resource and gives the action bar a colored background and a white title. It then registers
 * itself as both the pager's page-change listener and its adapter. The page count comes from the
 * caller, not from the titles array, so titles must hold at least pageCount entries for
 * getPageTitle and onPageSelected to stay in range. Moving to the starting page is a separate
 * call, selectInitialPage, made after construction.
 */
package unnamed;

import android.app.ActionBar;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import it.ixdevex.jol.R;

/**
 * Base class to handle the ViewPager that hosts the categories.
 *
 */
public class CategoryPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {

    //region Fields

    protected ViewPager pager;
    protected String title;
    protected int pageCount;
    protected Context activity;
    protected ActionBar actionBar;
    protected String[] titles = null;
    protected int initialPage;

    //endregion

    public CategoryPagerAdapter(FragmentActivity activity, ViewPager pager, String title, int titleResId, int pageCount, int initialPage) {

        // FragmentPagerAdapter adds and reattaches its page fragments through the support fragment
        // manager passed here.
        super(activity.getSupportFragmentManager());

        this.initialPage = initialPage;
        this.pager = pager;
        this.activity = activity;


        // Titles are looked up from a resource array by id. For example, a four-entry array gives
        // titles[0..3]; setTitles can replace them later.
        titles = this.activity.getResources().getStringArray(titleResId);
        this.pageCount = pageCount;
        this.title = title;

        // The action bar API exists only from Honeycomb on. Below it, actionBar stays null and
        // both the color and the title steps are skipped.
        if (AppUtils.isSdkAtLeast(Build.VERSION_CODES.HONEYCOMB)) {
            actionBar = activity.getActionBar();

            if (actionBar != null) {
                actionBar.setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.blue_wishlist)));
            }
        } else actionBar = null;

        Spannable text = new SpannableString(title);
        // The span covers the whole string, from 0 to length, so the entire title is painted
        // white.
        text.setSpan(new ForegroundColorSpan(Color.WHITE), 0, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        if (actionBar != null)
            actionBar.setTitle(text);

        // Page-change events from this pager come back to onPageSelected, and the pager reads its
        // pages and titles from this object.
        pager.setOnPageChangeListener(this);
        pager.setAdapter(this);
    }


    /**
     * Jumps to the page index given to the constructor. It relies on the adapter the constructor
     * already attached to the pager.
     */
    public void selectInitialPage() {
        pager.setCurrentItem(initialPage);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Sets the pager's content description to "Categoria " plus the selected page's title, so
        // accessibility services describe the current category.
        pager.setContentDescription("Categoria " + titles[position]);
        pager.requestFocus();
    }

    @Override
    public Fragment getItem(int position) {
        return null;
    }

    @Override
    public int getCount() {
        // The count given to the constructor, independent of titles.length.
        return pageCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }


    /**
     * Replaces the array read by getPageTitle and onPageSelected. notifyDataSetChanged is not
     * called here.
     */
    public void setTitles(String[] titles) {
        this.titles = titles;
    }
}
