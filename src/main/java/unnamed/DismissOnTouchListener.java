/*
 * Touch listener that dismisses a CategoryPickerDialog when a touch lands outside the bounds of
 * its contentView.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

class DismissOnTouchListener implements View.OnTouchListener {
    final CategoryPickerDialog pickerDialog;

    DismissOnTouchListener(CategoryPickerDialog pickerDialog) {
        this.pickerDialog = pickerDialog;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Event coordinates are relative to the touched view v, and the bounds are in
        // contentView's parent; a point exactly on an edge counts as inside.
        if (event.getX() < this.pickerDialog.contentView.getLeft() ||
                event.getX() > this.pickerDialog.contentView.getRight() ||
                event.getY() > this.pickerDialog.contentView.getBottom() ||
                event.getY() < this.pickerDialog.contentView.getTop()) {
            pickerDialog.dismiss();
        }
        // Returning false leaves the event unconsumed, so other handlers still receive it, even
        // after a dismiss.
        return false;
    }
}
