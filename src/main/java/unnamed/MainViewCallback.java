package unnamed;

/**
 * Lets the owner react to a touch on the map starting and ending.
 */
public interface MainViewCallback {
    /*
     * Called when a touch on the view starts
     * */
    void onTouchDown();

    /*
     * Called when a touch on the view ends
     * */
    void onTouchUp();
}
