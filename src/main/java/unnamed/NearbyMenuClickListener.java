/*
 * Opens the adapter's context menu for the clicked view and the row position captured when this
 * handler was created.
 */
package unnamed;

import android.view.View;

class NearbyMenuClickListener implements View.OnClickListener {

    final NearbyAdapter adapter;
    final int position;

    NearbyMenuClickListener(NearbyAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.showContextMenu(view, position);
    }
}
