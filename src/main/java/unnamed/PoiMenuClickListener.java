/*
 * Opens the adapter's popup menu, anchored at the clicked view, for the row position captured when
 * this handler was made.
 */
package unnamed;

import android.view.View;

class PoiMenuClickListener implements View.OnClickListener {

    final PoiListAdapter adapter;
    final int position;

    PoiMenuClickListener(PoiListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.showPopupMenu(view, position);
    }
}
