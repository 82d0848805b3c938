/*
 * Opens or closes the tour filter panel once the filter button's click animation ends, using the
 * open flag kept on TourSelectorActivity. Closing hides the tag cloud and container, slides the
 * tour list back up, fades the toolbar in and clears tag highlights. Opening does the reverse and
 * lays out the tags. The list's height grows here on close and shrinks in FilterSlideListener
 * after the opening slide, so the two changes must stay paired.
 */
package unnamed;

import android.view.View;

import it.ixdevex.jol.R;
import it.ixdevex.jol.scube.welranix.activity.tour.TourSelectorActivity;

class FilterAnimationListener implements AnimationHelper.AnimationEndListener {

    final TourFilterClickListener clickListener;

    FilterAnimationListener(TourFilterClickListener clickListener){
        this.clickListener = clickListener;
    }

    @Override
    public void onAnimationEnd() {
        if (TourSelectorActivity.isFilterOpen(clickListener.activity)) {
            TourSelectorActivity.getTagCloudView(clickListener.activity).setVisibility(View.GONE);
            TourSelectorActivity.getToursContainer(clickListener.activity).animate().translationY(0);
            TourSelectorActivity.getToolbar(clickListener.activity).animate().alpha(1f).setDuration(500);
            // This undoes the shrink made by FilterSlideListener: with a 1200 px list and a 300 px
            // panel, the list returns to 1500 px as it slides back to the top.
            TourSelectorActivity.getToursContainer(clickListener.activity).getLayoutParams().height = TourSelectorActivity.getToursContainer(clickListener.activity).getHeight() + TourSelectorActivity.getFilterView(clickListener.activity).getHeight();
            TourSelectorActivity.setFilterOpen(clickListener.activity, false);

            // A red icon marks any active filter, either a tag selection or the custom-tour
            // toggle, and stays red after the panel closes.
            if (TourSelectorActivity.getFilterView(clickListener.activity).hasSelection() || TourSelectorActivity.isShowCustomTours(clickListener.activity))
                TourSelectorActivity.getFilterButton(clickListener.activity).setBackground(clickListener.activity.getApplicationContext().getResources().getDrawable(R.drawable.filter_custom_red));
            else
                TourSelectorActivity.getFilterButton(clickListener.activity).setBackground(clickListener.activity.getApplicationContext().getResources().getDrawable(R.drawable.filter_custom));

            TourSelectorActivity.getContainer(clickListener.activity).setVisibility(View.GONE);
            TourSelectorActivity.getFilterView(clickListener.activity).clearTagBackgrounds();
        } else {
            TourSelectorActivity.getTagCloudView(clickListener.activity).setVisibility(View.VISIBLE);
            // Slides the list down by the panel's height; FilterSlideListener then trims the same
            // amount off its height when the slide ends.
            TourSelectorActivity.getToursContainer(clickListener.activity).animate().translationY(TourSelectorActivity.getFilterView(clickListener.activity).getHeight()).setListener(new FilterSlideListener(this));

            if (TourSelectorActivity.getFilterView(clickListener.activity).hasSelection() || TourSelectorActivity.isShowCustomTours(clickListener.activity))
                TourSelectorActivity.getFilterButton(clickListener.activity).setBackground(clickListener.activity.getApplicationContext().getResources().getDrawable(R.drawable.filter_custom_red));
            else
                TourSelectorActivity.getFilterButton(clickListener.activity).setBackground(clickListener.activity.getApplicationContext().getResources().getDrawable(R.drawable.filter_custom));

            TourSelectorActivity.getToolbar(clickListener.activity).animate().alpha(0).setDuration(500);
            // The flag is set before the slide ends, so FilterSlideListener sees the panel as open
            // when it checks.
            TourSelectorActivity.setFilterOpen(clickListener.activity, true);
            TourSelectorActivity.getContainer(clickListener.activity).setVisibility(View.VISIBLE);
            TourSelectorActivity.getFilterView(clickListener.activity).layoutTags();
        }
    }
}
