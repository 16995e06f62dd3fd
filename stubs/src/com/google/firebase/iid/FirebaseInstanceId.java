// Stand-in for Firebase's com.google.firebase.iid.FirebaseInstanceId: the device's registration
// token, generated once and kept in the app's SharedPreferences. The app context comes from
// FirebaseInstanceIdService when it is created; before that there is no token (null).
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final String PREFS = "com.google.firebase.iid";
    private static final String KEY_TOKEN = "token";
    private static final FirebaseInstanceId sInstance = new FirebaseInstanceId();
    static Context sAppContext;

    public static FirebaseInstanceId getInstance() {
        return sInstance;
    }

    public synchronized String getToken() {
        if (sAppContext == null) {
            return null;
        }
        SharedPreferences pref = sAppContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = pref.getString(KEY_TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            pref.edit().putString(KEY_TOKEN, token).commit();
        }
        return token;
    }
}
