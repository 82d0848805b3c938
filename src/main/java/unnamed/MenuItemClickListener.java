/*
 * Acts on a choice from a row's popup menu: show_on_map reports the row's event through
 * onItemSelected, and add_wl and remove_wl report it through onItemToggled with true or false.
 * Each of these three consumes the click whether or not a listener is set; any other menu id
 * returns false, so the click is not consumed.
 */
package unnamed;

import android.support.v7.widget.PopupMenu;
import android.util.Log;
import android.view.MenuItem;

import it.ixdevex.jol.R;

class MenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    final WishListCategoryAdapter adapter;
    final int position;

    MenuItemClickListener(WishListCategoryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.show_on_map:
                Log.d("WishListCategoryAdapter", "Display on map! item pos " + position);
                if (adapter.listener != null)
                    adapter.listener.onItemSelected(adapter.items.get(position));
                return true;
            case R.id.add_wl:
                if (adapter.listener != null)
                    adapter.listener.onItemToggled(adapter.items.get(position), true);
                return true;
            case R.id.remove_wl:
                if (adapter.listener != null)
                    adapter.listener.onItemToggled(adapter.items.get(position), false);
                return true;
            default:
                return false;
        }
    }
}
