/*
 * Runs once the filter button's click animation ends. It reveals the filter panel if it is hidden
 * and shows the saved search distance.
 */
package unnamed;

import android.view.View;
import android.widget.RelativeLayout;

import it.ixdevex.jol.R;
import it.ixdevex.jol.scube.welranix.MainActivity;

class ShowFilterAreaListener implements AnimationHelper.AnimationEndListener{

    final FilterButtonClickListener owner;

    ShowFilterAreaListener(FilterButtonClickListener owner){

        this.owner = owner;
    }

    @Override
    public void onAnimationEnd() {
        RelativeLayout filterPanel = (RelativeLayout) owner.activity.findViewById(R.id.filter_area);
        // Only a GONE panel is opened, so an already visible panel stays as it is.
        if (filterPanel.getVisibility() == View.GONE) {
            filterPanel.setVisibility(View.VISIBLE);
            // Falls back to 2 when NEARBY_EVENTS_SEARCH_DISTANCE_PARAM has never been stored.
            int distance = MainActivity.getPrefs(owner.activity).getInt("NEARBY_EVENTS_SEARCH_DISTANCE_PARAM", 2);

            MainActivity.showDistance(owner.activity, distance);
        }
    }
}
