/*
 * Handles a nearby row's popup menu choices for one captured position. "Show on map" selects the
 * item, and the two wishlist entries toggle it on or off. Each action goes through the adapter's
 * listener and is skipped when no listener is set.
 */
package unnamed;

import android.support.v7.widget.PopupMenu;
import android.util.Log;
import android.view.MenuItem;

import it.ixdevex.jol.R;

class NearbyMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {

    final NearbyAdapter adapter;
    final int position;

    NearbyMenuItemClickListener(NearbyAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.show_on_map:
                Log.d("NearbyAdapter", "Display on map! item pos " + position);
                if(adapter.listener != null)
                    adapter.listener.onItemSelected(adapter.items.get(position));
                return true;
            // Add and remove differ only in the flag passed to onItemToggled: true for add, false
            // for remove.
            case R.id.add_wl:
                if(adapter.listener != null)
                    adapter.listener.onItemToggled(adapter.items.get(position), true);
                return true;
            case R.id.remove_wl:
                if(adapter.listener != null)
                    adapter.listener.onItemToggled(adapter.items.get(position), false);
                return true;
            // Unknown entries return false so the menu treats them as not handled.
            default:
                return false;
        }
    }
}
