package unnamed;

/**
 * Receives the outcome of a wishlist add or remove, keyed by ActionType.
 */
public interface AddToListListener {
    /*
     * Called when the item is added/removed correctly to the user's wishlist
     */
    void onActionSucceeded(ActionType action, WishListEvent reg);

    /*
     * Called when the operation fail in item addition/removing
     */
    void onActionFailed(ActionType action, String errorMessage);
}
