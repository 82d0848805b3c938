/*
 * Moves a map marker in a straight blend from fromPosition to toPosition over about 500 ms. It
 * reposts itself on the given handler every 16 ms until the interpolated fraction reaches 1, and
 * then shows or hides the marker according to hideAtEnd. AppUtils.animateMarker builds it and
 * posts it first.
 */
package unnamed;

import android.os.Handler;
import android.os.SystemClock;
import android.view.animation.Interpolator;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

final class MarkerAnimationRunnable implements Runnable {
    final long startTime;
    final Interpolator interpolator;
    final LatLng toPosition;
    final LatLng fromPosition;
    final Marker marker;
    final Handler handler;
    final boolean hideAtEnd;

    MarkerAnimationRunnable(long startTime, Interpolator interpolator, LatLng toPosition, LatLng fromPosition, Marker marker, Handler handler, boolean hideAtEnd) {
        this.startTime = startTime;
        this.interpolator = interpolator;
        this.toPosition = toPosition;
        this.fromPosition = fromPosition;
        this.marker = marker;
        this.handler = handler;
        this.hideAtEnd = hideAtEnd;
    }

    public void run() {
        long elapsed = SystemClock.uptimeMillis() - this.startTime;
        // Elapsed time is divided by 500 ms. With a linear interpolator, 250 ms gives t = 0.5,
        // which places the marker halfway.
        float t = this.interpolator.getInterpolation(elapsed / 500.0F);
        double lng = t * this.toPosition.longitude + (1.0F - t) * this.fromPosition.longitude;
        double lat = t * this.toPosition.latitude + (1.0F - t) * this.fromPosition.latitude;
        this.marker.setPosition(new LatLng(lat, lng));
        // A 16 ms delay gives roughly 60 frames per second. Visibility is set only on the final
        // frame.
        if(t < 1.0D) {
            this.handler.postDelayed(this, 16L);
        } else if(this.hideAtEnd) {
            this.marker.setVisible(false);
        } else {
            this.marker.setVisible(true);
        }

    }
}
