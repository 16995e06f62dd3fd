/*
 * Persists one on/off alarm flag in the private preference file "Alarm" and reads it back, so the
 * value survives restarts.
 */
package vn.bribevio.vOffice.sharepreference;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class AlarmSharePreference {
	public static final String PREFS_ALARM = "Alarm";
	public static final String ALARM = "Alarm_State";

	public void saveAlarm(Context context, boolean token) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				PREFS_ALARM, Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		editor.putBoolean(ALARM, token);
		editor.commit();
	}

	public Boolean getAlarm(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				PREFS_ALARM, Context.MODE_PRIVATE);

		// Returns false when nothing was ever saved, so the boxed result is never null.
		Boolean accesstoken = sharedPreferences.getBoolean(ALARM, false);
		return accesstoken;
	}

}
