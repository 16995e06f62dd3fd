/*
 * Sends a list of TaskAttachment objects to the task service in one request and reports the reply
 * to an AddListAttachmentListener. postAddListAttachment adds the "bearer " prefix to the token,
 * passes the list to TaskAPI.postAddListAttachment, queues the call and returns before any reply.
 * On a 200, the JSON fields isSuccess, brokenRules and message decide which of onBrokenRules,
 * onMessageError and onSuccess receive non-empty text, and all three are called. Other statuses
 * report the HTTP reason phrase. Parse errors go to onFail.
 */
package vn.bribevio.vOffice.nets.task;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import vn.bribevio.vOffice.nets.BaseAPI;
import vn.bribevio.vOffice.nets.task.model.TaskAttachment;

public class PostAddListAttachment {
    public static final String TAG = "PostAddListAttachment";

    /**
     * Checked when the reply arrives. With no listener set at that moment, the body is never read
     * or parsed.
     */
    private AddListAttachmentListener addListAttachmentListener;

    public void setAddListAttachmentListener(AddListAttachmentListener addListAttachmentListener) {
        this.addListAttachmentListener = addListAttachmentListener;
    }

    public PostAddListAttachment postAddListAttachment(String token,
                                                       ArrayList<TaskAttachment> listAttachment) {
        // The list goes to TaskAPI as it stands; how it is written into the request is decided
        // there.
        BaseAPI.getClient().create(TaskAPI.class).
                postAddListAttachment("bearer " + token, listAttachment)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // Parse errors are printed and then reported through onFail.
                        try {
                            if (addListAttachmentListener != null) {
                                if (response.code() == 200) {
                                    // The body is read once into a string. An OkHttp body can be
                                    // consumed only once, and this same text is both parsed and
                                    // handed to onSuccess.
                                    String responseString = response.body().string();
                                    JSONObject jsonObject = new JSONObject(responseString);
                                    String isSuccess = jsonObject.getString("isSuccess");
                                    String broken = jsonObject.getString("brokenRules");
                                    String message = jsonObject.getString("message");
                                    // An isSuccess of "false" reports the server's rules and
                                    // message even when brokenRules is "[]".
                                    if (isSuccess.equals("false")) {
                                        addListAttachmentListener.onBrokenRules(broken);
                                        addListAttachmentListener.onMessageError(message);
                                        addListAttachmentListener.onSuccess("");

                                    } else if (broken.equals("[]")) {
                                        if (message.equals("null") || message.equals("")) {
                                            addListAttachmentListener.onBrokenRules("");
                                            addListAttachmentListener.onMessageError("");
                                            // A success with empty brokenRules and a message of ""
                                            // or "null" is the only case that passes the whole
                                            // body on.
                                            addListAttachmentListener.onSuccess(responseString);
                                        } else {
                                            addListAttachmentListener.onBrokenRules("");
                                            addListAttachmentListener.onMessageError(message);
                                            addListAttachmentListener.onSuccess("");
                                        }
                                    } else {
                                        addListAttachmentListener.onBrokenRules(broken);
                                        // The text "null" is swapped for "" so the listener never
                                        // shows it as a message.
                                        if(message.equals("null") || message.equals("")) {
                                            addListAttachmentListener.onMessageError("");
                                        }
                                        else
                                            addListAttachmentListener.onMessageError(message);
                                        addListAttachmentListener.onSuccess("");
                                    }
                                } else {
                                    // The body is never parsed for a non-200. For example, a 500
                                    // calls onSuccess(""), then onBrokenRules(""), then
                                    // onMessageError with the reason phrase.
                                    addListAttachmentListener.onSuccess("");
                                    addListAttachmentListener.onBrokenRules("");
                                    addListAttachmentListener.onMessageError(response.message());
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            if (addListAttachmentListener != null) addListAttachmentListener.onFail();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (addListAttachmentListener != null) addListAttachmentListener.onFail();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        addListAttachmentListener.onFail();
                    }
                });
        return this;
    }

    public interface AddListAttachmentListener {
        public void onSuccess(String result);

        public void onFail();

        public void onMessageError(String message);

        public void onBrokenRules(String error);
    }
}
