/*
 * Measures elapsed time with System.nanoTime. start and then stop must be called before
 * elapsedNanos or formatElapsed give a meaningful value. formatElapsed shows the time in seconds
 * with up to ten decimal places.
 */
package unnamed;

import java.text.DecimalFormat;

public class Stopwatch {

    public static final String[] units = {"μs", "ms", "s", "ks", "Ms"};
    long startTime;
    long endTime;

    public void start() {
        startTime = System.nanoTime();
    }

    public void stop() {
        endTime = System.nanoTime();
    }

    public long elapsedNanos() {
        return endTime - startTime;
    }


    public String formatElapsed() {
        long time = elapsedNanos();
        final int magnitude = (int) ((Math.log10(time) - 9 - 2) / 3);
        // For example, 1,500,000 ns becomes 0.0015, shown as "0.0015 Seconds".
        double divided = time / 1000000000.0;

        DecimalFormat df = new DecimalFormat("#.##########");
        return df.format(divided) + " Seconds";
    }
}
