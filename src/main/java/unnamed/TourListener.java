package unnamed;

import java.util.ArrayList;

public interface TourListener {
	/**
	 * Receives the rows a drag changed: the two swapped items, or the one item swiped away.
	 */
	void onItemsChanged(ArrayList<WishListEvent> changedItems);
}
