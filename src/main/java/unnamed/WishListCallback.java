package unnamed;

import java.util.List;

/**
 * Interface definition for a callback to be invoked when fetching items in the background.
 */
public interface WishListCallback {
    /**
     * Delivers the user name, the sps count and the place counts once loaded.
     */
    void onLoaded(String userName, int sps, PlaceType placeCounts);

    /**
     * Delivers one batch of items for the given place type.
     */
    void onItemsLoaded(List<WishListEvent> items, PlaceType placeType);
}
