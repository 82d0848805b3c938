/*
 * Handles the popup menu of the wishlist tour row at the stored position, forwarding that row's
 * item to the adapter's moreListener for show_on_map.
 */
package unnamed;

import android.support.v7.widget.PopupMenu;
import android.util.Log;
import android.view.MenuItem;

import it.ixdevex.jol.R;

class MapMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    final WishlistTourAdapter adapter;
    final int position;

    MapMenuItemListener(WishlistTourAdapter adapter, int position){
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        boolean result = false;

        switch (item.getItemId()) {
            // The click counts as handled even when no listener is set; any other id returns false
            // so the menu can pass it on.
            case R.id.show_on_map:
                Log.d("TourListAdapter", "Display on map! item pos " + position);
                if (adapter.moreListener != null) {
                    adapter.moreListener.onItemSelected(adapter.items.get(position));
                }

                result = true;

                break;
        }

        return result;
    }
}
