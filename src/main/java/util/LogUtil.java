package util;

import android.util.Log;

/**
 * A wrapper class for the standard logging mechanism
 * that allows a global {@link #IS_LOGGING_ENABLED} to
 * override the logging behavior.
 *
 * Setting the global {@link #IS_LOGGING_ENABLED} to false
 * disables all uses of standard logging.
 *
 */
public class LogUtil {

    /**
     * The single, global control over whether standard logging is enabled.
     */
    public static final boolean IS_LOGGING_ENABLED = false;

    /**
     * The single tag used for all logging purposes down in util land.
     */
    public static final String LOG_TAG = "MOVEBIS";

    public static void v(String msg) {
        if (IS_LOGGING_ENABLED) {
            Log.v(LOG_TAG, msg);
        }
    }

}
