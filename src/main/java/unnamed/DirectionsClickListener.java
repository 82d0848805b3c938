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
 * Opens Google Maps walking directions from marker d through every tour stop, in list order.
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

        StringBuilder busUrlBuilder = new StringBuilder();

        // e is called to create marker d when it is missing, before its position is read.
        if (TourDetailsActivity.getMyPositionMarker(activity)==null)
            TourDetailsActivity.updateMyPositionMarkerFor(activity);

        busUrlBuilder.append("http://maps.google.com/maps?saddr=");
        busUrlBuilder.append(String.valueOf(TourDetailsActivity.getMyPositionMarker(activity).getPosition().latitude)).append(",")
                .append(String.valueOf(TourDetailsActivity.getMyPositionMarker(activity).getPosition().longitude));
        busUrlBuilder.append("&daddr=");

        // The first stop is the destination and later stops are chained with " to:". An empty list
        // throws here.
        busUrlBuilder.append(String.valueOf((eventList.get(0)).getLat())).append(",").append(String.valueOf(eventList.get(0).getLon()));

        StringBuilder strB=new StringBuilder();

        // Skips the first and last stops. A coordinate already in f from this click is left out;
        // f starts empty on each click.
        TourDetailsActivity.getLatLngs(activity).clear();
        for (int i = 1; i < eventList.size()-1; i++) // intermediate stops, skipping duplicates
        {
            LatLng latlng=new LatLng(eventList.get(i).getLat(),eventList.get(i).getLon());
            if(!TourDetailsActivity.getLatLngs(activity).contains(latlng)) {
                TourDetailsActivity.getLatLngs(activity).add(latlng);
                strB.append("%20to:");
                strB.append(String.valueOf(eventList.get(i).getLat())).append(",").append(String.valueOf(eventList.get(i).getLon()));
            }
        }
        //get last item too
        strB.append("%20to:");
        strB.append(String.valueOf(eventList.get(eventList.size()-1).getLat())).append(",").append(String.valueOf(eventList.get(eventList.size()-1).getLon()));


        busUrlBuilder.append(strB.toString());
        // dirflg=w asks Google Maps for walking directions.
        busUrlBuilder.append("&dirflg=w");

        Log.d("TourDetailsActivity", busUrlBuilder.toString());
        Intent busIntent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(busUrlBuilder.toString()));

        Intent internalIntent = new Intent(busIntent);

        activity.startActivity(internalIntent);
    }
}
