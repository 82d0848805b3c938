/*
 * Turns each accelerometer reading into a g-force magnitude and calls the registered ShakeListener
 * when that magnitude is over the threshold, ignoring further shakes inside the slop window. Until
 * setListener is called, every event is dropped. shakeTimestamp holds the time of the last
 * reported shake and starts at zero, so the first strong reading is always reported.
 */
package unnamed;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Accelerometer listener that reports a shake: an acceleration above 2.7 g, at most once every
 * half second.
 */
public class ShakeDetector implements SensorEventListener {

    public interface ShakeListener {
        void onShake();
    }

    private static final float SHAKE_THRESHOLD_GRAVITY = 2.7F;
    private static final int SHAKE_SLOP_TIME_MS = 500;

    private ShakeListener listener;
    private long shakeTimestamp;

    public void setListener(ShakeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (listener == null) {
            return;
        }
        float gX = event.values[0] / SensorManager.GRAVITY_EARTH;
        float gY = event.values[1] / SensorManager.GRAVITY_EARTH;
        float gZ = event.values[2] / SensorManager.GRAVITY_EARTH;
        // Dividing each axis by standard gravity makes the magnitude unitless, and a phone lying
        // still reads about 1. Example: axes of 20, 15 and 10 m/s² give about 2.75 g, just over
        // the threshold.
        double gForce = Math.sqrt(gX * gX + gY * gY + gZ * gZ);
        if (gForce > SHAKE_THRESHOLD_GRAVITY) {
            long now = System.currentTimeMillis();
            // Example: a shake at 1000 ms blocks reports until 1500 ms. A reading at 1400 ms is
            // ignored and does not move the timestamp, so the window is not extended.
            if (shakeTimestamp + SHAKE_SLOP_TIME_MS > now) {
                return;
            }
            shakeTimestamp = now;
            listener.onShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
