/*
 * Logs at verbose level in pieces of at most 4000 characters by recursing on the remainder. For
 * example, 9000 characters log as 4000, 4000 and 1000. A null message is passed to Log.v as it is.
 */
package unnamed;

import android.util.Log;

/**
 * Print Log string longer than 4000 characters split into parts
 */
public class LogUtils {

    public static void logLong(String tag,String msg) {
        final int MAX_LOG_LENGTH = 4000;

        if (msg != null && msg.length() > MAX_LOG_LENGTH) {
            Log.v(tag, msg.substring(0, MAX_LOG_LENGTH));
            logLong(tag,msg.substring(MAX_LOG_LENGTH));
        } else {
            Log.v(tag, msg);
        }
    }

    public static void logDebug(String tag, String message) {
        Log.d(tag, message);
    }

}
