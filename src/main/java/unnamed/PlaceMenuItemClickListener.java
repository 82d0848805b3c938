/*
 * Handles the choices in a row's popup menu by passing the item at the captured position to the
 * adapter's WishlistUpdateListener. "Show on map" selects the item, while add and remove toggle
 * wishlist membership with true or false. It returns true for these three ids even when no
 * listener is set, and false for any other id, leaving that item unhandled here.
 */
package unnamed;

import android.support.v7.widget.PopupMenu;
import android.util.Log;
import android.view.MenuItem;

import it.ixdevex.jol.R;

class PlaceMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {

    final WishListAdapter adapter;
    final int position;

    PlaceMenuItemClickListener(WishListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.show_on_map:
                Log.d( "WishListVenueAdapter", "Display on map! item pos " + position );
                if (adapter.listener != null) {
                    adapter.listener.onItemSelected(adapter.items.get(position));
                }
                return true;

            case R.id.add_wl:
                if (adapter.listener != null) {
                    adapter.listener.onItemToggled(adapter.items.get(position), true);
                }
                return true;

            case R.id.remove_wl:
                if (adapter.listener != null) {
                    adapter.listener.onItemToggled(adapter.items.get(position), false);
                }
                return true;

            default:
                return false;
        }
    }

}
