package unnamed;

import java.util.Map;

/**
 * Interface definition for a callback to be invoked when fetching items in the background.
 */
public interface LoadWishListCallback {
    /**
     * Called before loading starts.
     */
    void onLoadStarted();

    /**
     * Called when result ends with an error.
     */
    void onLoadError(String error);

    /**
     * Called when result ends with success.
     */
    void onLoadSuccess(Map<String, WishListEvent> result);

    /**
     * Called when result is not modified
     */
    void onLoadNotModified();
}
