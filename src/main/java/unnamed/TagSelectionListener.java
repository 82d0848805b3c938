/*
 * Switches between custom tours and the regular list when the custom-tours tag in the tag cloud is
 * tapped. It keeps the show-custom flag, the tag's highlight and the tour adapter on
 * TourSelectorActivity in step. With no tag or duration selected, it swaps whole lists, custom
 * tours on and all tours off, and sets the filter button icon. With a filter active, it flips the
 * flag and rebuilds the list from filterTours. Each path ends by wiring a fresh adapter into the
 * recycler.
 */
package unnamed;

import it.ixdevex.jol.R;
import it.ixdevex.jol.scube.welranix.activity.tour.TourSelectorActivity;
import it.ixdevex.jol.scube.welranix.view.TagCloudLinkView;

import java.util.HashMap;
import java.util.Map;

public class TagSelectionListener implements TagCloudLinkView.OnTagSelectListener {

    private final TourSelectorActivity activity;

    public TagSelectionListener(TourSelectorActivity activity){
        this.activity = activity;
    }

    @Override
    public void onTagSelect(DataHolder data, int position) {
        // With no tags and no duration selected, the toggle switches between custom tours and the
        // full tour list.
        if (TourSelectorActivity.getSelectedTags(activity).size() == 0 && TourSelectorActivity.getSelectedDuration(activity) == null) {
            if (!TourSelectorActivity.isShowCustomTours(activity)) {
                Map<String, String> extras = new HashMap<>();
                // The highlight travels as an extras entry on the tag; a new map replaces any
                // earlier extras, and layoutTags at the end redraws the tag with it.
                extras.put("tagLayoutBackground", "@drawable/rounded_corner_selected");
                data.setExtras(extras);
                TourSelectorActivity.setAdapter(activity, new TourItemAdapter(activity, TourSelectorActivity.getCustomTours(activity)));
                TourSelectorActivity.setShowCustomTours(activity, true);
                TourSelectorActivity.getFilterButton(activity).setBackground(activity.getApplicationContext().getResources().getDrawable(R.drawable.filter_custom_red));
            } else {
                TourSelectorActivity.setAdapter(activity, new TourItemAdapter(activity, TourSelectorActivity.getTours(activity)));
                // This relies on the map set when custom tours were switched on for this tag.
                data.getExtras().remove("tagLayoutBackground");
                TourSelectorActivity.setShowCustomTours(activity, false);
                TourSelectorActivity.getFilterButton(activity).setBackground(activity.getApplicationContext().getResources().getDrawable(R.drawable.filter_custom));
            }
        } else {
            if (!TourSelectorActivity.isShowCustomTours(activity)) {
                Map<String, String> extras = new HashMap<>();
                extras.put("tagLayoutBackground", "@drawable/rounded_corner_selected");
                data.setExtras(extras);
                // In both branches the flag changes before filterTours is called, so that call
                // runs with the new state.
                TourSelectorActivity.setShowCustomTours(activity, true);
                TourSelectorActivity.setAdapter(activity, new TourItemAdapter(activity, TourSelectorActivity.filterTours(activity)));
            } else {
                data.getExtras().remove("tagLayoutBackground");
                TourSelectorActivity.setShowCustomTours(activity, false);
                TourSelectorActivity.setAdapter(activity, new TourItemAdapter(activity, TourSelectorActivity.filterTours(activity)));
            }
        }

        // Every path builds a new adapter, so the item click listener must be set again each time.
        TourSelectorActivity.getTourRecycler(activity).setAdapter(TourSelectorActivity.getAdapter(activity));
        TourSelectorActivity.getAdapter(activity).setOnItemClickListener(activity.itemClickListener);
        TourSelectorActivity.getAdapter(activity).notifyDataSetChanged();
        TourSelectorActivity.getTagCloudView(activity).layoutTags();
    }
}
