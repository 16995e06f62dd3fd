/*
 * Keeps a single string under Token_User in the private preference file "Token". Each save
 * replaces the previous value.
 */
package vn.bribevio.vOffice.sharepreference;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class TokenSharePreference {
	public static final String PREFS_NAME = "Token";
	public static final String ACCOUNT = "Token_User";

	/**
	 * The value is stored as-is, and commit() writes it to disk before the method returns.
	 */
	public void saveAccount(Context context, String token) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		editor.putString(ACCOUNT, token);
		editor.commit();
	}

	public String getAccount(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		String accesstoken = sharedPreferences.getString(ACCOUNT, "");
		return accesstoken;
	}
}
