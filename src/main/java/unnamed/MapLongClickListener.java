/*
 * Turns a long press on the nearby map into a dialog asking whether to search around the pressed
 * point. It builds a MaterialDialog from a custom layout and fills in its title and message. The
 * accept button gets a DialogAcceptListener holding the pressed position, and the cancel button
 * gets a DialogCancelListener. Nothing on the map changes until the user accepts.
 */
package unnamed;

import android.support.v4.content.ContextCompat;
import android.widget.Button;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import it.ixdevex.jol.R;
import it.ixdevex.jol.scube.welranix.activity.ShowNearbyActivity;

public class MapLongClickListener implements GoogleMap.OnMapLongClickListener {

    final ShowNearbyActivity activity;

    public MapLongClickListener(ShowNearbyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMapLongClick(LatLng latLng) {
        // customize Dialog theme
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity).customView(R.layout.simple_custom_dialog, true).backgroundColorRes(R.color.white);
        // The views below are looked up on the built dialog, so this must come before the lookups.
        MaterialDialog dialog = builder.build();
        // Each lookup expects the layout to define the id; the cast and the calls on the result
        // depend on it.
        TextView tv = (TextView) dialog.findViewById(R.id.dialogTitle);
        tv.setTextColor(ContextCompat.getColor(activity, R.color.search_color_general));
        tv.setText(R.string.search_nearby_title);
        TextView txt = (TextView) dialog.findViewById(R.id.content);
        txt.setText(R.string.search_nearby_msg);
        Button okButton = (Button) dialog.findViewById(R.id.button_accept);
        // Both button listeners hold the same dialog, so either button can dismiss it.
        okButton.setOnClickListener(new DialogAcceptListener(this, dialog, latLng));
        okButton.setTextColor(ContextCompat.getColor(activity, R.color.search_color_general));
        Button cancelButton = (Button) dialog.findViewById(R.id.button_cancel);
        cancelButton.setOnClickListener(new DialogCancelListener(this, dialog));
        dialog.show();
    }
}
