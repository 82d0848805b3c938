package unnamed;

/**
 * Receives the drags and swipes of a list's rows.
 */
public interface ItemTouchHelperAdapter {

    /**
     * Called with the old and new position of a row while it is dragged.
     */
    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
