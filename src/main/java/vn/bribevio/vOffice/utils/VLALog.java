/*
 * Logging wrapper whose four methods forward to the matching Android log level.
 */
package vn.bribevio.vOffice.utils;

import android.util.Log;

public class VLALog {
    public static final String TAG = "vOffice";
    /**
     * Because this is true, every call is passed on to Log.
     */
    private static final boolean DEBUG_ENABLE = true;

    public static void i(String tag, String msg) {
        if (DEBUG_ENABLE) Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        if (DEBUG_ENABLE) Log.d(tag, msg);
    }

    public static void w(String tag, String msg) {
        if (DEBUG_ENABLE) Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        if (DEBUG_ENABLE) Log.e(tag, msg);
    }
}
