package unnamed;

import it.ixdevex.jol.R;
import it.ixdevex.jol.scube.welranix.activity.tour.TourSelectorActivity;

/**
 * Keeps the selected tags and duration in step with filter checks, then reloads the list and
 * button icon.
 */
public class TagCheckListener implements FilterChangedListener {

    private final TourSelectorActivity activity;

    public TagCheckListener(TourSelectorActivity activity){
        this.activity = activity;
    }

    // Change the icon when filter are applied and update the data
    @Override
    public void onFilterChanged(DataHolder tag, boolean selected, boolean thematic) {
        // selected means checked or unchecked; thematic picks a thematic tag over a
        // duration.
        if (selected) {
            if (thematic) {
                // Labels are looked up through the maps; a label missing from the map adds a null
                // tag.
                if (!activity.thematicLabels.isEmpty())
                    TourSelectorActivity.getSelectedTags(activity).add(activity.thematicLabels.get(tag.getLabel()));
            } else {
                TourSelectorActivity.setSelectedDuration(activity, activity.durationLabels.get(tag.getLabel()));
            }
        } else {
            if (thematic) {
                TourSelectorActivity.getSelectedTags(activity).remove(activity.thematicLabels.get(tag.getLabel()));
            } else {
                TourSelectorActivity.setSelectedDuration(activity, null);
            }
        }

        // Before the first load there is no tour list, so only the button icon is updated.
        if (TourSelectorActivity.getTours(activity) != null) {
            // No tags and no duration means no filter, so the full list is shown.
            if (TourSelectorActivity.getSelectedTags(activity).size() == 0 && TourSelectorActivity.getSelectedDuration(activity) == null) {
                TourSelectorActivity.setAdapter(activity, new TourItemAdapter(activity, TourSelectorActivity.getTours(activity)));
            } else {
                TourSelectorActivity.setAdapter(activity, new TourItemAdapter(activity, TourSelectorActivity.filterTours(activity)));
            }

            TourSelectorActivity.getTourRecycler(activity).setAdapter(TourSelectorActivity.getAdapter(activity));
            TourSelectorActivity.getAdapter(activity).setOnItemClickListener(activity.itemClickListener);
            TourSelectorActivity.getAdapter(activity).notifyDataSetChanged();
        }

        // Red icon whenever a tag is highlighted or custom tours are shown.
        if (TourSelectorActivity.getFilterView(activity).hasSelection() || TourSelectorActivity.isShowCustomTours(activity))
            TourSelectorActivity.getFilterButton(activity).setBackground(activity.getApplicationContext().getResources().getDrawable(R.drawable.filter_custom_red));
        else
            TourSelectorActivity.getFilterButton(activity).setBackground(activity.getApplicationContext().getResources().getDrawable(R.drawable.filter_custom));
    }
}
