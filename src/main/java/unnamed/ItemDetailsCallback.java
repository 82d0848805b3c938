/*
 * Callback that receives either a list of wish-list events or an error message.
 */
package unnamed;

import java.util.List;

public interface ItemDetailsCallback {

    void onResults(List<WishListEvent> results);

    void onError(String errorMsg);
}
