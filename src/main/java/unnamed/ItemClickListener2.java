package unnamed;

import android.view.View;

/**
 * Row click handler that opens the context menu for the row position captured at bind time.
 */
class ItemClickListener2 implements View.OnClickListener {

    final NearbyAdapter adapter;
    final int position;

    ItemClickListener2(NearbyAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.showContextMenu(view, position);
    }
}
