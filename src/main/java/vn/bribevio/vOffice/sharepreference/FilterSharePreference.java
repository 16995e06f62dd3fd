/*
 * Remembers a month and a year as two separate strings in the private preference file "State".
 * Each value is saved and read on its own, so saving one never clears the other.
 */
package vn.bribevio.vOffice.sharepreference;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class FilterSharePreference {
	public static final String PREFS_NAME = "State";
	public static final String MOUNTH = "Mounth_State";
	public static final String YEAR = "Year_State";

	/**
	 * Stores the text exactly as given, with no check that it is a valid month. commit() writes to
	 * disk before returning.
	 */
	public void saveMounth(Context context, String mounth) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		editor.putString(MOUNTH, mounth);
		editor.commit();
	}

	public String getMounth(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// Returns the empty string when no month was saved, so callers can't tell an unset value
		// from a saved empty one.
		String accesstoken = sharedPreferences.getString(MOUNTH, "");
		return accesstoken;
	}

	public void saveYear(Context context, String year) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		editor.putString(YEAR, year);
		editor.commit();
	}

	public String getYear(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		String accesstoken = sharedPreferences.getString(YEAR, "");
		return accesstoken;
	}
}
