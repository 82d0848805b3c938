/*
 * Moves the reviews ViewPager one page left or right, depending on which arrow view was clicked;
 * other view ids are ignored.
 */
package unnamed;

import android.view.View;

import it.ixdevex.jol.R;
import it.ixdevex.jol.scube.welranix.activity.wishlist.DetailsWishList;

/**
 * Class used to check for review arrow click
 */
public class ReviewsArrowClickListener implements View.OnClickListener {

    final DetailsWishList activity;

    public ReviewsArrowClickListener(DetailsWishList activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.reviews_arrow_left:
                // ViewPager clamps the index to its pages, so -1 on the first page leaves the
                // pager where it is.
                DetailsWishList.getViewPager(activity).setCurrentItem(DetailsWishList.getViewPager(activity).getCurrentItem() - 1);
                break;
            case R.id.reviews_arrow_right:
                DetailsWishList.getViewPager(activity).setCurrentItem(DetailsWishList.getViewPager(activity).getCurrentItem() + 1);
                break;
        }
    }
}
