/*
 * Opens the adapter's popup menu for one row when its menu button is tapped, anchored on that
 * button, using the row position captured at bind time.
 */
package unnamed;

import android.view.View;

class PlaceMenuButtonClickListener implements View.OnClickListener {

    final WishListAdapter adapter;
    final int position;

    PlaceMenuButtonClickListener(WishListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.showContextMenu(v, position);
    }
}
