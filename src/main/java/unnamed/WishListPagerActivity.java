/*
 * Full-screen activity that shows wish list categories as swipeable tabs. It reads the starting
 * category from the intent, inflates the pager layout, builds a WishListPagerAdapter, links the
 * tab strip to the pager, applies a zoom-and-fade page transformer and opens the chosen tab. The
 * current tab is saved under the same key on state save, and view resources are released in
 * onDestroy.
 */
package unnamed;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import it.ixdevex.jol.R;

public class WishListPagerActivity extends FragmentActivity {
    public ViewPager pager;
    TabLayout tabLayout;
    public CategoryPagerAdapter pagerAdapter;


    protected Toolbar toolbar;

    protected int category;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The no-title feature is requested before setContentView, which is required for the
        // request to take effect.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        category = 0;

        // category is 0 when the intent carries no extra; the 0 assigned just above is
        // overwritten.
        category = getIntent().getIntExtra("category", 0);



        setContentView(R.layout.pager);


        toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);


        TextView wishlistTitle = (TextView)findViewById(R.id.wishlstTitle);
        wishlistTitle.setText( getString(R.string.wishlist));


        pager = (ViewPager)findViewById(R.id.pager);
        pagerAdapter = new WishListPagerAdapter(this, pager, getString(R.string.wishlist), R.array.categoryWishList, 2, category);

        tabLayout = (TabLayout)findViewById(R.id.pagerSlidingTabStrip);

        // setupWithViewPager builds the tabs from the pager's adapter, so the adapter is created
        // first.
        tabLayout.setupWithViewPager(pager);

        // true draws the pages in reverse order, which matters while neighbouring pages overlap as
        // they shrink.
        pager.setPageTransformer(true, new ZoomPageTransformer(0.3f));

        pager.setCurrentItem(category);
    }


    /**
     * Shrinks and fades pages as they move away from the centre. Example with minScale 0.3:
     * scaleDelta is 0.7, so a page at position 0.5 gets scale 0.65 and alpha 0.5, and at -1 it
     * gets scale 0.3 and alpha 0.
     */
    public class ZoomPageTransformer implements ViewPager.PageTransformer {
        private final float scaleDelta;

        public ZoomPageTransformer(float minScale) {
            scaleDelta = 1f-minScale;
        }

        @Override
        public void transformPage(View view, float position) {
            if (position > 0) {
                float scale = 1f-scaleDelta*position;
                view.setAlpha(1.0f-position);
                view.setScaleX(scale);
                view.setScaleY(scale);
            } else if (position < 0) {
                float scale = 1f+scaleDelta*position;
                view.setAlpha(1.0f+position);
                view.setScaleX(scale);
                view.setScaleY(scale);
            } else if (position == 0) {
                view.setAlpha(1.0f);
                view.setScaleX(1f);
                view.setScaleY(1f);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);


        // The visible tab is saved under category, the same key the intent uses.
        category = pager.getCurrentItem();

        outState.putInt("category", category);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Release view resources
        AppUtils.releaseView(findViewById(R.id.RelativeLayout1));
    }


}
