/*
 * Fetches one page of a user's notification center over Retrofit and reports the outcome through a
 * listener, and separately turns JSON text into Notification objects. getNotificationCenterAPI
 * queues the request and returns at once. The listener field is read only when the reply arrives,
 * so it must be set by then. A parsed reply ends in onBrokenRules, then onMessageError, then
 * onSuccess, while transport errors and unreadable bodies end in onFail alone.
 */
package vn.bribevio.vOffice.nets.notification;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import vn.bribevio.vOffice.nets.BaseAPI;
import vn.bribevio.vOffice.nets.notification.model.Notification;
import vn.bribevio.vOffice.utils.VLALog;

public class GetNotificationCenterAPI {
    public static final String TAG = "GetNotificationCenterAPI";
    public GetNotificationCenterAPI() {
    }

    public void setNotificationCenterListener(NotificationCenterListener notificationCenterListener) {
        this.notificationCenterListener = notificationCenterListener;
    }

    private NotificationCenterListener notificationCenterListener;

    /**
     * The Authorization header is "bearer " plus the token, and pageSize and pageNumber go out as
     * query text unchanged. Returns this as soon as the call is queued, before any callback has
     * run.
     */
    public GetNotificationCenterAPI getNotificationCenterAPI(String accessToken, String userId, String deviceID, String pageSize, String pageNumber) {
        BaseAPI.getClient()
                .create(NotificationAPI.class).getNotificationCenter("bearer " + accessToken, userId, deviceID, pageSize, pageNumber).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // With no listener set, the reply is dropped unread.
                if (notificationCenterListener != null) {
                    try {
                        ResponseBody responseBody = response.body();
                        // Retrofit leaves body() null for non-2xx replies, so an HTTP error status
                        // ends here in onFail.
                        if (responseBody == null) {
                            notificationCenterListener.onFail();
                            return;
                        }
                        // string() consumes the body, so the text is kept for logging and for the
                        // clean-success branch.
                        String body = responseBody.string();
                        VLALog.d(TAG, "body: " + body);
                        JSONObject jsonObject = new JSONObject(body);
                        // getString turns a JSON boolean or null into text, so isSuccess is
                        // compared as "false" and message as "null". A missing key throws
                        // JSONException and onFail is called.
                        String isSuccess = jsonObject.getString("isSuccess");
                        String brokenRules = jsonObject.getString("brokenRules");
                        String message = jsonObject.getString("message");
                        // The raw rules and message are passed on, and onSuccess still runs, with
                        // an empty string.
                        if (isSuccess.equals("false")) {
                            notificationCenterListener.onBrokenRules(brokenRules);
                            notificationCenterListener.onMessageError(message);
                            notificationCenterListener.onSuccess("");
                        } else if (brokenRules.equals("[]") && (message.equals("null") || message.equals(""))) {
                            notificationCenterListener.onBrokenRules("");
                            notificationCenterListener.onMessageError("");
                            notificationCenterListener.onSuccess(body);
                        } else {
                            if (brokenRules.equals("[]")) {
                                notificationCenterListener.onBrokenRules("");
                            } else {
                                notificationCenterListener.onBrokenRules(brokenRules);
                            }
                            if (message.equals("null") || message.equals("")) {
                                notificationCenterListener.onMessageError("");
                            } else {
                                notificationCenterListener.onMessageError(message);
                            }
                            notificationCenterListener.onSuccess("");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        notificationCenterListener.onFail();
                    } catch (IOException e) {
                        e.printStackTrace();
                        notificationCenterListener.onFail();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (notificationCenterListener != null) {
                    GetNotificationCenterAPI.this.notificationCenterListener.onFail();
                }
            }
        });
        return this;
    }

    /**
     * Reads the "data" array of a JSON object into Notification objects, taking every field as
     * text. Any JSONException is caught, so bad input returns the list built so far. That list is
     * empty if the top level or "data" is unusable, or holds the items before the first element
     * that lacks a key.
     */
    public ArrayList<Notification> paserNotification(String data) {
        ArrayList<Notification> notifications = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(data);
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject subJsonObject = jsonArray.getJSONObject(i);
                    String id = subJsonObject.getString("id");
                    String title = subJsonObject.getString("title");
                    String deviceId = subJsonObject.getString("deviceId");
                    String content = subJsonObject.getString("content");
                    String avartar = subJsonObject.getString("avatar");
                    String fullName = subJsonObject.getString("fullName");
                    String recordId = subJsonObject.getString("recordId");
                    String relateRecordId = subJsonObject.getString("relateRecordId");
                    String subRelateRecordId = subJsonObject.getString("subRelateRecordId");
                    String recordNumber = subJsonObject.getString("recordNumber");
                    String type = subJsonObject.getString("type");
                    String receivedUserId = subJsonObject.getString("receivedUserId");
                    String haveSeen = subJsonObject.getString("haveSeen");
                    String createdBy = subJsonObject.getString("createdBy");
                    String createdOn = subJsonObject.getString("createdOn");
                    // fullName is passed ahead of avartar, the reverse of the order they are read.
                    Notification notification =
                            new Notification(id, title, deviceId, content, fullName, avartar, recordId, relateRecordId, subRelateRecordId, recordNumber, type, receivedUserId, haveSeen, createdBy, createdOn);
                    notifications.add(notification);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return notifications;
    }

    /**
     * Callbacks raised by getNotificationCenterAPI. onBrokenRules gets the rules as JSON text, or
     * "" when the list is empty.
     */
    public interface NotificationCenterListener {
        void onSuccess(String data);

        void onMessageError(String message);

        void onBrokenRules(String brogenRules);

        void onFail();
    }
}
