/*
 * Connects ItemTouchHelper callbacks to an ItemTouchHelperAdapter. Dragging up or down reports a
 * move between the two rows' adapter positions, and a swipe to either side reports the swiped
 * row's position as dismissed. onMove returns the adapter's answer, so the adapter decides whether
 * a move is accepted.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * Lets the rows of a tour be dragged up and down (a move) and swiped sideways (a removal).
 */
public class TourItemTouchCallback extends ItemTouchHelper.Callback {

    private final ItemTouchHelperAdapter adapter;

    public TourItemTouchCallback(ItemTouchHelperAdapter adapter, Context context) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // The same flags apply to every row. START and END follow the layout direction, so a swipe
        // either way counts in right-to-left layouts too.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN,
                ItemTouchHelper.START | ItemTouchHelper.END);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Adapter positions are read at the moment of the callback, so they reflect any moves
        // already made during the same drag.
        return adapter.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        adapter.onItemDismiss(viewHolder.getAdapterPosition());
    }
}
