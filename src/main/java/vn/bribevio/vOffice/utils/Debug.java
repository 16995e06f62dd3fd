/*
 * Logging helper that writes to the Android error log only when its debug flag is set.
 */
package vn.bribevio.vOffice.utils;

import android.util.Log;

public final class Debug {

	/**
	 * With this false, both log methods return without writing anything.
	 */
	private static final Boolean debug = false;

	public static void log(String message) {
		if (debug) {
			Log.e("devlog", message);
		}
	}

	public static void log(String TAG, String message) {
		if (debug) {
			Log.e(TAG, message);
		}
	}
}
