/*
 * Stores one string under the key Time_Alarm in the private preference file "Time" and reads it
 * back. Despite the method names, nothing here touches any account data.
 */
package vn.bribevio.vOffice.sharepreference;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class TimeAlarmSharePreference {
	public static final String PREFS_TIME = "Time";
	public static final String TIME = "Time_Alarm";

	/**
	 * Overwrites any earlier value, and commit() writes to disk before returning.
	 */
	public void saveAccount(Context context, String token) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				PREFS_TIME, Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		editor.putString(TIME, token);
		editor.commit();
	}

	public String getAccount(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				PREFS_TIME, Context.MODE_PRIVATE);
		// Falls back to the empty string when no value was saved.
		String accesstoken = sharedPreferences.getString(TIME, "");
		return accesstoken;
	}
}
