/*
 * Keeps the review arrows and page dots in step with the selected page of the reviews ViewPager;
 * the scroll callbacks do nothing. The dot count is the review count capped at five, so 8 reviews
 * give 5 dots and 3 give 3, with position marking the current one.
 */
package unnamed;

import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

import it.ixdevex.jol.scube.welranix.activity.wishlist.DetailsWishList;

public class ReviewsPageChangeListener implements ViewPager.OnPageChangeListener {

    final DetailsWishList activity;

    public ReviewsPageChangeListener(DetailsWishList activity){
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        Log.d("WL_Details", "OnPageSelected pos=" + position);
        // Page 0 hides the left arrow and page 4, the fifth, hides the right; any other page shows
        // both.
        if (position == 0){
            DetailsWishList.getArrowLeftView(activity).setVisibility(View.INVISIBLE);
        } else if(position == 4) {
            DetailsWishList.getArrowRightView(activity).setVisibility(View.INVISIBLE);
        } else {
            DetailsWishList.getArrowRightView(activity).setVisibility(View.VISIBLE);
            DetailsWishList.getArrowLeftView(activity).setVisibility(View.VISIBLE);
        }

        // At most five page indicators are shown
        if (DetailsWishList.getReviewCount(activity) > 5)
            DetailsWishList.getCircles(activity).setDots(5, position);
        else
            DetailsWishList.getCircles(activity).setDots(DetailsWishList.getReviewCount(activity), position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
