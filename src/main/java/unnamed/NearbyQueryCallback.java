package unnamed;

import java.util.List;

/**
 * Interface definition for a callback to be invoked when fetching items in the background.
 */
public interface NearbyQueryCallback {
    /**
     * Delivers the error message and status code when the query gave no items for the place type.
     */
    void onQueryFailed(String message, int statusCode, PlaceType placeType);

    /**
     * Delivers one batch of items for the given place type.
     */
    void onItemsLoaded(List<WishListEvent> items, PlaceType placeType);
}
