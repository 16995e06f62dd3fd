package vn.bribevio.vOffice.nets.notification;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import vn.bribevio.vOffice.nets.BaseAPI;
import vn.bribevio.vOffice.utils.VLALog;

/**
 * Fetches the unread-notification count and forwards the envelope fields to one listener.
 */
public class GetNumberNotificationHaveNotSeen {
    public static final String TAG = "GetNumberNotificationHaveNotSeen";

    public GetNumberNotificationHaveNotSeen() {
    }

    public void setNumberNotificationHaveNotSeenListener(NumberNotificationHaveNotSeenListener numberNotificationHaveNotSeenListener) {
        this.numberNotificationHaveNotSeenListener = numberNotificationHaveNotSeenListener;
    }

    private NumberNotificationHaveNotSeenListener numberNotificationHaveNotSeenListener;

    /**
     * Asynchronous; set the listener first. Returns this for chaining.
     */
    public GetNumberNotificationHaveNotSeen getNumberNotificationHaveNotSeen(String accessToken, String userId, String deviceId) {
        BaseAPI.getClient()
                .create(NotificationAPI.class).getNumberNotificationHaveNotSeen("bearer " + accessToken, userId, deviceId).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Without a listener the response is not read.
                if (numberNotificationHaveNotSeenListener != null) {
                    try {
                        String body = response.body().string();
                        VLALog.d(TAG, "body: " + body);
                        JSONObject jsonObject = new JSONObject(body);
                        String isSuccess = jsonObject.getString("isSuccess");
                        String brokenRules = jsonObject.getString("brokenRules");
                        String message = jsonObject.getString("message");
                        // A failure still ends with onSuccess(""), so an empty string means no
                        // count.
                        if (isSuccess.equals("false")) {
                            numberNotificationHaveNotSeenListener.onBrokenRules(brokenRules);
                            numberNotificationHaveNotSeenListener.onMessageError(message);
                            numberNotificationHaveNotSeenListener.onSuccess("");
                        } else if (brokenRules.equals("[]") && (message.equals("null") || message.equals(""))) {
                            numberNotificationHaveNotSeenListener.onBrokenRules("");
                            numberNotificationHaveNotSeenListener.onMessageError("");
                            numberNotificationHaveNotSeenListener.onSuccess(body);
                        } else {
                            if (brokenRules.equals("[]")) {
                                numberNotificationHaveNotSeenListener.onBrokenRules("");
                            } else {
                                numberNotificationHaveNotSeenListener.onBrokenRules(brokenRules);
                            }
                            if (message.equals("null") || message.equals("")) {
                                numberNotificationHaveNotSeenListener.onMessageError("");
                            } else {
                                numberNotificationHaveNotSeenListener.onMessageError(message);
                            }
                            numberNotificationHaveNotSeenListener.onSuccess("");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (numberNotificationHaveNotSeenListener != null) numberNotificationHaveNotSeenListener.onFail();
                    } catch (IOException e) {
                        e.printStackTrace();
                        if (numberNotificationHaveNotSeenListener != null) numberNotificationHaveNotSeenListener.onFail();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (numberNotificationHaveNotSeenListener != null) {
                    GetNumberNotificationHaveNotSeen.this.numberNotificationHaveNotSeenListener.onFail();
                }
            }
        });
        return this;
    }

    /**
     * Reads "value" as text from the body given to onSuccess. Returns "" when the body cannot be
     * parsed or has no such key, so callers must check for "" before converting it to a number.
     */
    public String parserNumberNotificationHaveNotSeen(String data) {
        String numberNotificationNotSeen = "";
        try {
            JSONObject jsonObject = new JSONObject(data);
            numberNotificationNotSeen = jsonObject.getString("value");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return numberNotificationNotSeen;
    }

    public interface NumberNotificationHaveNotSeenListener {
        void onSuccess(String data);

        void onMessageError(String message);

        void onBrokenRules(String brogenRules);

        void onFail();
    }
}
