/*
 * Caches a list of Status objects as one JSON string in the private preference file "STATUS". The
 * caller passes the already serialized JSON in, and getAllStatus turns it back into objects with
 * Gson.
 */
package vn.bribevio.vOffice.sharepreference;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import vn.bribevio.vOffice.nets.task.model.Status;

public class StatusSharePrefence {
	public static final String PREFS_NAME = "STATUS";
	public static final String LIST_STATUS = "LISTSTATUS";

	/**
	 * Stores the string unchanged, so malformed JSON is only found later, when getAllStatus parses
	 * it.
	 */
	public void saveAllStatus(Context context, String json) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		editor.putString(LIST_STATUS, json);
		editor.commit();
	}

	public ArrayList<Status> getAllStatus(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		String jsonObject = sharedPreferences.getString(LIST_STATUS, "");
		Gson gson = new Gson();
		// The TypeToken keeps the generic element type, so Gson builds Status objects and not raw
		// maps. When nothing was saved, the empty default makes Gson return null, and malformed
		// text throws a JsonSyntaxException.
		ArrayList<Status> statuses = gson.fromJson(jsonObject, new TypeToken<ArrayList<Status>>() {
		}.getType());
		return statuses;
	}
}
