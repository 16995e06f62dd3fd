/*
 * Sends an updated Notification to the server with PUT and reports the result through a listener.
 * putUpdateNotification queues the call and returns at once, and the listener field is read only
 * when the reply arrives. It parses the reply like the other notification calls: rules, then
 * message, then onSuccess. onSuccess receives the full body only when the rules are "[]" and the
 * message is null or blank. Every error path ends in onFail alone.
 */
package vn.bribevio.vOffice.nets.notification;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import vn.bribevio.vOffice.nets.BaseAPI;
import vn.bribevio.vOffice.nets.notification.model.Notification;
import vn.bribevio.vOffice.utils.VLALog;

public class PutUpdateNotification {
    public static final String TAG = "PutUpdateNotification";

    public PutUpdateNotification() {
    }

    public void setUpdateNotificationListener(UpdateNotificationListener updateNotificationListener) {
        this.updateNotificationListener = updateNotificationListener;
    }

    private UpdateNotificationListener updateNotificationListener;

    /**
     * The notification object becomes the request body, and the header is "bearer " plus the
     * token.
     */
    public PutUpdateNotification putUpdateNotification(String accessToken, Notification notification) {
        BaseAPI.getClient()
                .create(NotificationAPI.class)
                .updateNotification("bearer " +  accessToken, notification)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // With no listener, the reply is ignored and its body left unread.
                        if (updateNotificationListener != null) {
                            try {
                                // A non-2xx status ends in onFail even if the server sent a JSON
                                // error, since that text sits in errorBody, which is never read
                                // here.
                                if (!response.isSuccessful() || response.body() == null) {
                                    updateNotificationListener.onFail();
                                    return;
                                }
                                // string() consumes the body, so the text is kept in body for
                                // logging and for onSuccess.
                                String body = response.body().string();
                                VLALog.d(TAG, "body: " + body);
                                JSONObject jsonObject = new JSONObject(body);
                                String isSuccess = jsonObject.getString("isSuccess");
                                String brokenRules = jsonObject.getString("brokenRules");
                                String message = jsonObject.getString("message");
                                // isSuccess is text, so a JSON false matches "false". The raw
                                // rules and message are passed through unchanged, and onSuccess
                                // gets "".
                                if (isSuccess.equals("false")) {
                                    updateNotificationListener.onBrokenRules(brokenRules);
                                    updateNotificationListener.onMessageError(message);
                                    updateNotificationListener.onSuccess("");
                                } else if (brokenRules.equals("[]") && (message.equals("null") || message.equals(""))) {
                                    updateNotificationListener.onBrokenRules("");
                                    updateNotificationListener.onMessageError("");
                                    updateNotificationListener.onSuccess(body);
                                } else {
                                    // Example: isSuccess true, brokenRules [] and message
                                    // "Updated" report rules as "", the message as "Updated", and
                                    // onSuccess as "".
                                    if (brokenRules.equals("[]")) {
                                        updateNotificationListener.onBrokenRules("");
                                    } else {
                                        updateNotificationListener.onBrokenRules(brokenRules);
                                    }
                                    if (message.equals("null") || message.equals("")) {
                                        updateNotificationListener.onMessageError("");
                                    } else {
                                        updateNotificationListener.onMessageError(message);
                                    }
                                    updateNotificationListener.onSuccess("");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                updateNotificationListener.onFail();
                            } catch (IOException e) {
                                e.printStackTrace();
                                updateNotificationListener.onFail();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        if (updateNotificationListener != null) {
                            updateNotificationListener.onFail();
                        }
                    }
                });
        return this;
    }

    /**
     * Outcome callbacks for the update. Only onFail is raised without the other three.
     */
    public interface UpdateNotificationListener {
        void onSuccess(String data);

        void onMessageError(String message);

        void onBrokenRules(String brogenRules);

        void onFail();
    }
}
