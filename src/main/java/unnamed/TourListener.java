package unnamed;

import java.util.ArrayList;

public interface TourListener {
	/**
	 * Receives the loaded tour items as a list of WishListEvent.
	 */
	void onItemsChanged(ArrayList<WishListEvent> tourEvents);
}
