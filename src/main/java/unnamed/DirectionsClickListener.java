package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;

import it.ixdevex.jol.scube.welranix.activity.TourDetailsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens Google Maps walking directions from my position's marker through every tour stop, in list order.
 */
public class DirectionsClickListener implements View.OnClickListener {

    final TourDetailsActivity activity;

    public DirectionsClickListener(TourDetailsActivity activity)
    {
        this.activity=activity;
    }

    @Override
    public void onClick(View v) {
        // Works on a copy, so adding the extra items never changes the adapter's list.
        List<WishListEvent> eventList= new ArrayList<WishListEvent>(TourDetailsActivity.getAdapter(activity).getItems());
        //reinsert the extra items at their saved positions
        for(int j=0;j<TourDetailsActivity.getOtherIndexes(activity).size();j++)
        {
            // Insertions run in list order; each saved index counts the items already inserted
            // before it.
            eventList.add(TourDetailsActivity.getOtherIndexes(activity).get(j),TourDetailsActivity.getOtherItems(activity).get(j));
        }

        StringBuilder urlBuilder = new StringBuilder();

        // My position's marker is created when it is missing, before its position is read.
        if (TourDetailsActivity.getMyPositionMarker(activity)==null)
            TourDetailsActivity.updateMyPositionMarkerFor(activity);

        urlBuilder.append("http://maps.google.com/maps?saddr=");
        urlBuilder.append(String.valueOf(TourDetailsActivity.getMyPositionMarker(activity).getPosition().latitude)).append(",")
                .append(String.valueOf(TourDetailsActivity.getMyPositionMarker(activity).getPosition().longitude));
        urlBuilder.append("&daddr=");

        // The first stop is the destination and later stops are chained with " to:". An empty list
        // throws here.
        urlBuilder.append(String.valueOf((eventList.get(0)).getLat())).append(",").append(String.valueOf(eventList.get(0).getLon()));

        StringBuilder stopsBuilder=new StringBuilder();

        // Skips the first and last stops. A coordinate already in latLngs from this click is left out;
        // latLngs starts empty on each click.
        TourDetailsActivity.getLatLngs(activity).clear();
        for (int i = 1; i < eventList.size()-1; i++) // intermediate stops, skipping duplicates
        {
            LatLng latlng=new LatLng(eventList.get(i).getLat(),eventList.get(i).getLon());
            if(!TourDetailsActivity.getLatLngs(activity).contains(latlng)) {
                TourDetailsActivity.getLatLngs(activity).add(latlng);
                stopsBuilder.append("%20to:");
                stopsBuilder.append(String.valueOf(eventList.get(i).getLat())).append(",").append(String.valueOf(eventList.get(i).getLon()));
            }
        }
        //get last item too
        stopsBuilder.append("%20to:");
        stopsBuilder.append(String.valueOf(eventList.get(eventList.size()-1).getLat())).append(",").append(String.valueOf(eventList.get(eventList.size()-1).getLon()));


        urlBuilder.append(stopsBuilder.toString());
        // dirflg=w asks Google Maps for walking directions.
        urlBuilder.append("&dirflg=w");

        Log.d("TourDetailsActivity", urlBuilder.toString());
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(urlBuilder.toString()));

        activity.startActivity(intent);
    }
}
