package unnamed;

/**
 * Callbacks for wish list item events
 */
public interface WishlistUpdateListener {
    void onItemSelected(WishListEvent event);
    void onItemToggled(WishListEvent event, boolean enable);
}
