/*
 * Opens the details screen for the currently selected map marker, passing its point of interest
 * and starting the screen for a result with request code 220. Nothing opens when no marker is
 * selected or the marker-to-point map is null. A marker that maps to no item only produces a
 * logged warning.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import it.ixdevex.jol.scube.welranix.MainActivity;
import it.ixdevex.jol.scube.welranix.activity.tour.MapTourActivity;
import it.ixdevex.jol.scube.welranix.activity.wishlist.DetailsWishList;

public class PinDetailClickListener implements View.OnClickListener {

    final MapTourActivity activity;

    public PinDetailClickListener(MapTourActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MapTourActivity.setSkipRefresh(activity, true);

        if (MapTourActivity.getSelectedMarker(activity) != null) {

            if (activity.markerToPoi != null) {
                final Intent intent = new Intent(activity.getApplicationContext(), DetailsWishList.class);
                Bundle bundle = new Bundle();
                // Both branches put the same mapped item into the bundle. They differ in the
                // analytics label and in one flag: only the else branch adds remove_nearby_icon.
                // That branch runs when the item is missing or CacheData has no entry for its id.
                if (activity.markerToPoi.get(MapTourActivity.getSelectedMarker(activity)) != null
                        && CacheData.getItem(activity, activity.markerToPoi.get(MapTourActivity.getSelectedMarker(activity)).getItemId()) != null) {
                    bundle.putSerializable("item", activity.markerToPoi.get(MapTourActivity.getSelectedMarker(activity)));
                    AnalyticsTracker.sendEvent(activity, MainActivity.class.getCanonicalName(), "ClickOnDetailPinOnMap", "ItemID:"+activity.markerToPoi.get(MapTourActivity.getSelectedMarker(activity)).getItemId());
                }
                else {
                    // This label concatenates the item object itself, so it reads "ItemID:null"
                    // when the marker has no item.
                    AnalyticsTracker.sendEvent(activity, MainActivity.class.getCanonicalName(), "ClickOnDetailPinOnMap", "ItemID:" + activity.markerToPoi.get(MapTourActivity.getSelectedMarker(activity)));
                    bundle.putSerializable("item", activity.markerToPoi.get(MapTourActivity.getSelectedMarker(activity)));
                    intent.putExtra("remove_nearby_icon", true);
                }

                // A marker with no item leaves the bundle entry null, so no screen is started.
                if (bundle.getSerializable("item") != null) {
                    intent.putExtras(bundle);
                    activity.startActivityForResult(intent, 220);
                } else {
                    Log.w("TOUR", "[MainActivity] attenzione item is null!!");
                }
            }


        }
    }
}
