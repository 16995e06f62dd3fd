/*
 * Registers a ClientId with the server and reports the result through a listener. postClientIdAPI
 * queues the POST and returns immediately, and the listener field is read when the reply arrives.
 * A parsed reply ends in onBrokenRules, onMessageError and onSuccess in that order. onSuccess gets
 * the full body only when the rules are empty and the message is null or blank. Errors end in
 * onFail alone.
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
import vn.bribevio.vOffice.nets.notification.model.ClientId;
import vn.bribevio.vOffice.utils.VLALog;

public class PostClientIdAPI {
    public static final String TAG = "PostClientIdAPI";

    public PostClientIdAPI() {
    }

    public void setPostClientIdListener(PostClientIdListener postClientIdListener) {
        this.postClientIdListener = postClientIdListener;
    }

    private PostClientIdListener postClientIdListener;

    /**
     * The token is sent as "bearer " plus accessToken. Returning this lets the caller keep the
     * instance, but results arrive only through the listener.
     */
    public PostClientIdAPI postClientIdAPI(String accessToken, ClientId clientId) {
        BaseAPI.getClient()
                .create(NotificationAPI.class).postClientId("bearer " +  accessToken, clientId).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (postClientIdListener != null) {
                    try {
                        // Retrofit gives a null body for non-2xx statuses, so HTTP errors end here
                        // in onFail.
                        if (response.body() == null) {
                            postClientIdListener.onFail();
                            return;
                        }
                        String body = response.body().string();
                        VLALog.d(TAG, "body: " + body);
                        JSONObject jsonObject = new JSONObject(body);
                        String isSuccess = jsonObject.getString("isSuccess");
                        String brokenRules = jsonObject.getString("brokenRules");
                        String message = jsonObject.getString("message");
                        // Values are text from getString, so a JSON false matches "false". The raw
                        // rules and message are passed on, then onSuccess("").
                        if (isSuccess.equals("false")) {
                            postClientIdListener.onBrokenRules(brokenRules);
                            postClientIdListener.onMessageError(message);
                            postClientIdListener.onSuccess("");
                        } else if (brokenRules.equals("[]") && (message.equals("null") || message.equals(""))) {
                            postClientIdListener.onBrokenRules("");
                            postClientIdListener.onMessageError("");
                            postClientIdListener.onSuccess(body);
                        } else {
                            // An empty "[]" and a "null" or blank message are turned into ""
                            // before being reported.
                            if (brokenRules.equals("[]")) {
                                postClientIdListener.onBrokenRules("");
                            } else {
                                postClientIdListener.onBrokenRules(brokenRules);
                            }
                            if (message.equals("null") || message.equals("")) {
                                postClientIdListener.onMessageError("");
                            } else {
                                postClientIdListener.onMessageError(message);
                            }
                            postClientIdListener.onSuccess("");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        postClientIdListener.onFail();
                    } catch (IOException e) {
                        e.printStackTrace();
                        postClientIdListener.onFail();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (postClientIdListener != null) {
                    postClientIdListener.onFail();
                }
            }
        });
        return this;
    }

    public interface PostClientIdListener {
        void onSuccess(String data);

        void onMessageError(String message);

        void onBrokenRules(String brogenRules);

        void onFail();
    }
}
