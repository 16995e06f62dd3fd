/*
 * Sends a new task activity to the task service and turns the JSON reply into listener callbacks.
 * The caller sets an AddActivityListener, then calls postAddActivity, which adds the "bearer "
 * prefix to the token, passes every field to TaskAPI.postAddActivity and queues the call. On any
 * 200 or non-200 reply that gets handled, the listener receives onBrokenRules, onMessageError and
 * onSuccess. Which of these gets non-empty text tells the listener the outcome. Network failures
 * and parse errors go to onFail instead.
 */
package vn.bribevio.vOffice.nets.task;

import android.util.Log;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import vn.bribevio.vOffice.nets.BaseAPI;

public class PostAddActivityAPI {
    public static final String TAG = "PostAddActivityAPI";

    /**
     * Read when the reply arrives, not when the call is queued. If it is null at that moment, 200
     * and non-200 replies produce no callback at all.
     */
    private AddActivityListener addActivityListener;

    public void setAddActivityListener(AddActivityListener addActivityListener) {
        this.addActivityListener = addActivityListener;
    }

    public PostAddActivityAPI postAddActivity(String token, final String id, final String content,
                                              final String action, final String fileId, final String listId,
                                              final String userReceiviedId, final String userReceiviedName,
                                              final String status, final String deadline,
                                              final String statusDate, final String active,
                                              final String deleted, final String createdOn,
                                              final String createdBy) {
        // The call runs asynchronously, so this method returns before any callback fires.
        // Returning this lets the caller keep the instance in a single expression.
        BaseAPI.getClient().create(TaskAPI.class).
                postAddActivity("bearer " + token, id, content, action, fileId, listId, userReceiviedId,
                        userReceiviedName, status, deadline, statusDate, active, deleted, createdOn, createdBy)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // IOException and JSONException are printed and reported through onFail,
                        // so a 200 with a malformed body or a missing key still reaches the listener.
                        try {
                            if (addActivityListener != null) {
                                // Only an exact 200 is parsed. Any other status, including other
                                // 2xx codes, takes the else branch at the bottom.
                                if (response.code() == 200) {
                                    String responseString = response.body().string();
                                    JSONObject jsonObject = new JSONObject(responseString);
                                    // getString turns non-string values into text. An empty
                                    // brokenRules array arrives as "[]", and a boolean isSuccess
                                    // arrives as "true" or "false". A missing key throws
                                    // JSONException.
                                    String isSuccess = jsonObject.getString("isSuccess");
                                    String broken = jsonObject.getString("brokenRules");
                                    String message = jsonObject.getString("message");
                                    // Only the exact text "false" counts as failure. Any other
                                    // value falls through to the brokenRules checks.
                                    if (isSuccess.equals("false")) {
                                        addActivityListener.onBrokenRules(broken);
                                        addActivityListener.onMessageError(message);
                                        // onSuccess comes last and gets an empty string, so the
                                        // listener must treat "" as no result.
                                        addActivityListener.onSuccess("");

                                    } else if (broken.equals("[]")) {
                                        // Under Android's org.json a JSON null message arrives as
                                        // the text "null", so both that and "" count as no
                                        // message.
                                        if (message.equals("null") || message.equals("")) {
                                            addActivityListener.onBrokenRules("");
                                            addActivityListener.onMessageError("");
                                            // This is the only path that hands the whole body to
                                            // onSuccess. It needs isSuccess not "false",
                                            // brokenRules "[]" and no message. For example,
                                            // {"isSuccess":true,"brokenRules":[],"message":null}
                                            // lands here.
                                            addActivityListener.onSuccess(responseString);
                                        } else {
                                            addActivityListener.onBrokenRules("");
                                            addActivityListener.onMessageError(message);
                                            addActivityListener.onSuccess("");
                                        }
                                    } else {
                                        addActivityListener.onBrokenRules(broken);
                                        // The rules are still reported when the message is absent;
                                        // onMessageError then gets "" rather than the text "null".
                                        if(message.equals("null") || message.equals("")) {
                                            addActivityListener.onMessageError("");
                                        }
                                        else
                                            addActivityListener.onMessageError(message);
                                        addActivityListener.onSuccess("");
                                    }
                                } else {
                                    // Unlike the 200 paths, onSuccess comes first here. The HTTP
                                    // reason phrase from response.message() serves as the error
                                    // text.
                                    addActivityListener.onSuccess("");
                                    addActivityListener.onBrokenRules("");
                                    addActivityListener.onMessageError(response.message());
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            addActivityListener.onFail();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            addActivityListener.onFail();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        t.printStackTrace();
                        Log.d(TAG, "Fail to post add activity");
                        addActivityListener.onFail();
                    }
                });
        return this;
    }

    public interface AddActivityListener {
        public void onSuccess(String result);

        public void onFail();

        public void onMessageError(String message);

        public void onBrokenRules(String error);
    }
}
