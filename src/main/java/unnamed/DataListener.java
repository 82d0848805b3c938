package unnamed;

import unnamed.ListContent.ListKind;

/**
 * Loading-state and result callbacks from the wish-list data source.
 */
public interface DataListener
{
    void showLoading();
    void showError( String message );
    void onLoadResult( String status, ListKind kind, WishListEvent filter );
    void hideLoading();
}
