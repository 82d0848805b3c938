/*
 * Handles choices from a POI row's popup menu, which PoiListAdapter.showPopupMenu builds for one
 * captured row position; the "show on map" entry hands that row's item to the adapter's listener.
 */
package unnamed;

import android.support.v7.widget.PopupMenu;
import android.util.Log;
import android.view.MenuItem;

import it.ixdevex.jol.R;

class ItemMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {

    final PoiListAdapter adapter;
    final int position;

    ItemMenuItemClickListener(PoiListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menu) {
        switch (menu.getItemId()) {
            case R.id.show_on_map:
                Log.d("NearbyFromItemAdapter", "Display on map! item pos " + position);
                if(adapter.listener != null)
                    adapter.listener.onItemSelected(adapter.items.get(position));
                return true;
            // Any other entry returns false, so the menu treats it as not handled.
            default:
                return false;
        }
    }
}
