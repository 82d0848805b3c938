/*
 * Reverse-geocodes locations on a background thread and shows a dialog that can send the user to
 * the location settings. reverseGeocodeAsync starts a GeocodeThread, which uses the Geocoder of
 * the lazily created singleton and posts its outcome to the given handler. The thread also stores
 * the last address it found in the static lastAddress. resolveLastLocation runs the location
 * service's last location through that path, with a handler on the main thread.
 */
package unnamed;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import it.ixdevex.jol.R;
import it.ixdevex.jol.scube.welranix.notificationService.GeofenceLocationService;

import java.util.Locale;

public class AddressResolver {
	/**
	 * Written by GeocodeThread from its worker thread on each successful lookup, and null until
	 * the first one.
	 */
	static Address lastAddress = null;
    private static AddressResolver instance;
    Geocoder geocoder;

    private AddressResolver(Context context) {
        this.geocoder = new Geocoder(context, Locale.getDefault());
    }

    /**
     * Only the first call uses its context; later calls ignore theirs, so the Geocoder keeps the
     * first caller's context and the default locale of that moment.
     */
    static AddressResolver getInstance(Context context) {
        if (instance == null) {
            instance = new AddressResolver(context);
        }
        return instance;
    }

    public static void reverseGeocodeAsync(Location location, Context context, Handler handler) {
        new GeocodeThread(context, location, handler).start();
    }

    public static void showGpsErrorDialog(Context context) {
        // Accept opens the system location settings and dismisses the dialog, while cancel only
        // dismisses it.
        MaterialDialog dialog = new MaterialDialog.Builder(context).customView(R.layout.simple_custom_dialog, true).backgroundColorRes(R.color.white).build();
        ((TextView) dialog.findViewById(R.id.dialogTitle)).setText(context.getResources().getString(R.string.gps_error_title));
        ((TextView) dialog.findViewById(R.id.content)).setText(context.getResources().getString(R.string.gps_error_msg));
        ((Button) dialog.findViewById(R.id.button_accept)).setOnClickListener(new OpenLocationSettingsListener(context, dialog));
        ((Button) dialog.findViewById(R.id.button_cancel)).setOnClickListener(new DismissDialogListener(dialog));

        dialog.show();
    }

    public static void resolveLastLocation(Context context) {
        // The main looper makes the result message arrive on the UI thread, while the lookup
        // itself runs on the GeocodeThread.
        reverseGeocodeAsync(GeofenceLocationService.getLastLocation(), context, new Handler(Looper.getMainLooper()));
    }
}
