package unnamed;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import it.ixdevex.jol.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Map markers for items: an icon for each type and one for the selected marker.
 */
public class MarkerFactory {

    public static BitmapDescriptor markerIcon(PlaceType type) {
        // EVENT and WISHLIST have their own icons, and every other type gets the POI icon. A null
        // type throws NullPointerException at the switch.
        switch (type) {
            case EVENT:
                return BitmapDescriptorFactory.fromResource(R.drawable.wishlist_event);
            case WISHLIST:
                return BitmapDescriptorFactory.fromResource(R.drawable.ic_heart_sel_2016);
            default:
                return BitmapDescriptorFactory.fromResource(R.drawable.wishlist_poi);
        }
    }

    public static BitmapDescriptor eventOrPlaceIcon(String typeLabel) {
        // The label goes through PlaceType.fromLabel, so the labels it accepts decide the icon.
        return markerIcon(PlaceType.fromLabel(typeLabel));
    }

    public static BitmapDescriptor selectedMarkerIcon() {
        return BitmapDescriptorFactory.fromResource(R.drawable.marker_tour_checked_2016);
    }

    /** The marker of the index-th item drawn for a search result. */
    public static MarkerOptions markerOptions(WishListEvent item, int index) {
        return new MarkerOptions()
                .position(new LatLng(item.getLat(), item.getLon()))
                .title(item.getTitle())
                .icon(eventOrPlaceIcon(item.getType()));
    }

    /** The loaded nearby items of one type, never null. */
    public static List<WishListEvent> itemsOfType(PlaceType type) {
        // The values are copied into a new list, so changing the result does not change the
        // manager's map.
        return new ArrayList<>(WishListManager.getItemMap(type).values());
    }
}
