/*
 * On a long press on the map, shows a dialog built from a custom layout asking whether to search
 * near the pressed point. The accept button gets a SearchAreaClickListener holding this listener,
 * the dialog and the pressed coordinates, the cancel button a SearchNearbyCancelClickListener; a
 * new dialog is built on each press.
 */
package unnamed;

import android.support.v4.content.ContextCompat;
import android.widget.Button;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import it.ixdevex.jol.R;
import it.ixdevex.jol.scube.welranix.MainActivity;

public class SearchNearbyLongClickListener implements GoogleMap.OnMapLongClickListener
{

    final MainActivity activity;

    public SearchNearbyLongClickListener(MainActivity mainActivity)
    {
        this.activity = mainActivity;
    }

    @Override
    public void onMapLongClick(final LatLng latLng)
    {
        final MaterialDialog dialog =  new MaterialDialog.Builder(activity)
                .customView(R.layout.simple_custom_dialog, true)
                .backgroundColorRes(R.color.white)
                .build();

        // Views are looked up in the custom view after build(), so the layout must contain
        // dialogTitle, content, button_accept and button_cancel.
        TextView title = (TextView) dialog.findViewById(R.id.dialogTitle);
        title.setTextColor(ContextCompat.getColor(activity, R.color.blue_2016));
        title.setText(R.string.search_nearby_title);

        TextView content = (TextView) dialog.findViewById(R.id.content);
        content.setText(R.string.search_nearby_msg);

        Button okButton = (Button) dialog.findViewById(R.id.button_accept);
        okButton.setOnClickListener(new SearchAreaClickListener(this, dialog, latLng));
        okButton.setTextColor(ContextCompat.getColor(activity, R.color.blue_2016));

        Button cancelButton = (Button) dialog.findViewById(R.id.button_cancel);
        cancelButton.setOnClickListener(new SearchNearbyCancelClickListener(this, dialog));

        dialog.show();
    }
}
