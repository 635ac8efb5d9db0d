/*
 * Reads the whole screen's size in pixels from the system resources' display metrics.
 */
package util;

import android.content.res.Resources;

public class Utils {

    public static int getDisplayWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getDisplayHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
