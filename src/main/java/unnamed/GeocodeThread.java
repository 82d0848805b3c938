/*
 * Worker thread that reverse-geocodes one location and reports the outcome to a handler. It asks
 * the shared Geocoder for at most one address. In every case it sends one message: what 1 with an
 * "address" string in its data on success, or what 0 otherwise.
 */
package unnamed;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.util.List;

final class GeocodeThread extends Thread {
    final Context context;
    final Location location;
    final Handler handler;

    GeocodeThread(Context context, Location location, Handler handler) {
        this.context = context;
        this.location = location;
        this.handler = handler;
    }

    @Override
    public void run() {
        String address = null;
        try {
            // getFromLocation is a blocking lookup, so it runs here off the caller's thread;
            // asking for 1 result keeps only the first address.
            List<android.location.Address> addresses = AddressResolver.getInstance(context).geocoder.getFromLocation(location.getLatitude(),
                    location.getLongitude(), 1);
            if (addresses != null && addresses.size() > 0) {
                android.location.Address addr = addresses.get(0);
                // First address line, a colon, then the locality, for example "1 Main
                // St:Springfield"; a missing part appears as the text null.
                address = addr.getAddressLine(0) + ":" + addr.getLocality();

                AddressResolver.lastAddress = addr;
            }
        } catch (IOException e) {
            // Only IOException is caught; any other exception still passes through finally, so the
            // handler gets a what 0 message before the thread ends with that exception.
            Log.e("geoUtils", "Impossible to connect to Geocoder", e);
        } finally {
            // Sending from finally means the handler hears back exactly once per thread, even when
            // the lookup fails.
            Message message = Message.obtain();
            message.setTarget(handler);
            if (address != null) {
                message.what = 1;
                Bundle bundle = new Bundle();
                bundle.putString("address", address);
                message.setData(bundle);
            } else
                message.what = 0;
            message.sendToTarget();

        }
    }
}
