/*
 * Accept-button handler for NearbyThingsDialog. It finds the checked radio button's position,
 * shows the matching places_fixed_titles entry in the caller's place view, and stores that
 * position under "fixedPositionPlace". It then dismisses the dialog and calls the caller's accept
 * listener.
 */
package unnamed;

import android.view.View;

import it.ixdevex.jol.R;

class NearbyThingsAcceptListener implements View.OnClickListener {
	final NearbyThingsDialog dialog;

	NearbyThingsAcceptListener(NearbyThingsDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// RadioGroup gives generated ids to children added without one, so the checked id leads
		// back to the button and then to its index. Picking the third button gives position 2.
		int position = dialog.radioGroup.indexOfChild(dialog
				.findViewById(dialog.radioGroup.getCheckedRadioButtonId()));
		String location = (dialog.context.getResources()
				.getStringArray(R.array.places_fixed_titles))[position];
		dialog.placeTextView.setText(location);
		dialog.placeTextView.setVisibility(View.VISIBLE);
		dialog.preferences.edit().putInt("fixedPositionPlace", position).commit();
		dialog.dismiss();
		if (dialog.acceptListener != null)
			dialog.acceptListener.onClick(v);
	}

}
