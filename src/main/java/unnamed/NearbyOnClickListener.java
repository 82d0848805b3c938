/*
 * Accept handler for a CategoryPickerDialog. It opens ShowNearbyFromItem for the dialog's place
 * source, passing the index of the checked radio button and, when the key matches, the kind of
 * element to list. It then closes the dialog and calls its accept listener.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import it.ixdevex.jol.R;
import it.ixdevex.jol.scube.welranix.activity.ShowNearbyFromItem;

class NearbyOnClickListener implements View.OnClickListener {
	final CategoryPickerDialog pickerDialog;

	NearbyOnClickListener(CategoryPickerDialog pickerDialog) {
		this.pickerDialog = pickerDialog;
	}

	@Override
	public void onClick(View v) {
		// With nothing checked, the id is -1, findViewById returns null and indexOfChild gives -1,
		// so the array lookup below throws.
		int radioButtonPosition = this.pickerDialog.radioGroup.indexOfChild(pickerDialog.findViewById(this.pickerDialog.radioGroup.getCheckedRadioButtonId()));
		Bundle extras = new Bundle();
		extras.putSerializable("itemToNearby", this.pickerDialog.placeSource);
		Intent intent = new Intent(this.pickerDialog.context, ShowNearbyFromItem.class);
		intent.putExtras(extras);
		// The keys array must list its entries in the same order as the radio buttons in the
		// group.
		String whatNearby = this.pickerDialog.context.getResources().getStringArray(R.array.things_nearby_keys)[radioButtonPosition];
		if (whatNearby.equals(this.pickerDialog.context.getString(R.string.nearbyEventKey))) {
			// elementType carries the enum ordinal, so the receiver has to map it back with the
			// same PlaceType order; a key that matches neither string leaves the extra out.
			intent.putExtra("elementType", PlaceType.EVENT.ordinal());
		} else if (whatNearby.equals(this.pickerDialog.context.getString(R.string.nearbyPlacesKey))) {
			intent.putExtra("elementType", PlaceType.POI.ordinal());
		}
		intent.putExtra("categoryPosition", radioButtonPosition);
		this.pickerDialog.context.startActivity(intent);
		// The activity starts before the dialog is dismissed, and acceptListener runs last.
		this.pickerDialog.dismiss();
		if (this.pickerDialog.acceptListener != null) this.pickerDialog.acceptListener.onClick(v);
	}
}
