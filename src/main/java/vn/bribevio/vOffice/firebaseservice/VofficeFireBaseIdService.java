/*
 * Handles a new Firebase messaging token: onTokenRefresh replaces the locally stored value, resets
 * the retried flag and calls sendRegistrationToServer. That method builds a ClientId from the
 * saved auth token, the saved user id, the device's ANDROID_ID and the current time, then posts it
 * asynchronously. The refresh and the success callback share the retried field, which limits each
 * refresh to at most one repeat post.
 */
package vn.bribevio.vOffice.firebaseservice;

import android.content.SharedPreferences;
import android.provider.Settings;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import vn.bribevio.vOffice.nets.notification.PostClientIdAPI;
import vn.bribevio.vOffice.nets.notification.model.ClientId;
import vn.bribevio.vOffice.sharepreference.TokenSharePreference;
import vn.bribevio.vOffice.sharepreference.UserAccountSharePreference;
import vn.bribevio.vOffice.utils.VLALog;

/**
 * Receives Firebase token refreshes, stores the new client id locally under
 * "ClientIdPreferences" and registers it with the server.
 */
public class VofficeFireBaseIdService extends FirebaseInstanceIdService {
    public static final String TAG = "VofficeFireBaseIdService";
    /**
     * False after each refresh, and true once the repeat post has been sent.
     */
    private boolean retried;

    @Override
    public void onTokenRefresh() {
        String clientId = FirebaseInstanceId.getInstance().getToken();

        // Saving reg id to shared preferences
        VLALog.e(TAG, "clientId: " + clientId);
        SharedPreferences pref = getSharedPreferences("ClientIdPreferences", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // clear() drops every other key in this preferences file, leaving only ClientId; commit()
        // writes synchronously, so the value is stored before the post starts.
        editor.clear();
        editor.putString("ClientId", clientId);
        editor.commit();
        retried = false;
        sendRegistrationToServer(clientId);
    }

    private void sendRegistrationToServer(String clientId){
        TokenSharePreference tokenSharePreference = new TokenSharePreference();
        String token = tokenSharePreference.getAccount(getApplicationContext());

        // get user id from the account token
        UserAccountSharePreference userAccountSharePreference = new UserAccountSharePreference();
        String userId = userAccountSharePreference.getAccountToken(getApplicationContext()).getUserId();

        // get current date time
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        // Local device time with no zone offset, in the form year-month-dayThour:minute:second.
        String currentDateAndTime = sdf.format(Calendar.getInstance().getTime());
        // getDeviceId
        String deviceId = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        // The empty first argument and "0" are literals sent on every registration.
        ClientId id = new ClientId("",userId,clientId,deviceId,"0",currentDateAndTime);

        PostClientIdAPI postClientIdAPI = new PostClientIdAPI();
        // The callbacks run after the request finishes, possibly after onTokenRefresh has
        // returned; only onSuccess acts on the result.
        postClientIdAPI.postClientIdAPI(token,id).setPostClientIdListener(new PostClientIdAPI.PostClientIdListener() {
            @Override
            public void onSuccess(String response) {
                // An empty response triggers one more post with the same id per token refresh.
                if(response.equals("") && !retried) {
                    retried = true;
                    // The repeat reuses the same clientId but reads the token, user id, time and
                    // device id again.
                    sendRegistrationToServer(clientId);
                }
            }
            @Override
            public void onMessageError(String messageError) {
            }
            @Override
            public void onBrokenRules(String messageError){

            }
            @Override
            public void onFail() {
            }
        });
    }
}
