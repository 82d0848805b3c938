/*
 * Operations a list page accepts: refresh, text filter, reload by list kind, pause.
 */
package unnamed;

import unnamed.SearchType.ListKind;

public interface DataListener
{
    void refresh();
    void filter( String query );
    void reload( String status, ListKind kind, WishListEvent filter );
    void pause();
}
