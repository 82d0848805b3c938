/*
 * Opens the adapter's popup menu for a row, passing the tapped view and the position captured at
 * bind time to showContextMenu.
 */
package unnamed;

import android.view.View;

class CategoryClickListener implements View.OnClickListener {
    final WishListCategoryAdapter adapter;
    final int position;

    CategoryClickListener(WishListCategoryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.showContextMenu(v, position);
    }
}
