/*
 * Sends an opinion with task and parent ids to the task service and can parse the saved record
 * back out of the reply. The caller sets an AddOpinionListener and calls postAddOpinionAPI, which
 * sends each field through TaskAPI.postAddOpinion with a "bearer " token and queues the call. The
 * reply fields isSuccess, brokenRules and message decide what onBrokenRules, onMessageError and
 * onSuccess receive. Only a clean success passes the raw body to onSuccess. That body can then go
 * to paserTaskResponse, which reads its "value" object into a TaskSubComment.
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
import vn.bribevio.vOffice.nets.task.model.TaskSubComment;

public class PostAddOpinionAPI {
    public static final String TAG = "PostAddOpinionAPI";

    /**
     * The response callback and both catch blocks null-check this, so a reply that arrives with no
     * listener set is ignored there.
     */
    private AddOpinionListener addOpinionListener;

    public void setAddOpinionListener(AddOpinionListener addOpinionListener) {
        this.addOpinionListener = addOpinionListener;
    }

    public PostAddOpinionAPI postAddOpinionAPI(String token, final String id, final String content,
                                               final String taskId, final String parentId,
                                               final String active, final String deleted,
                                               final String createdOn, final String createdBy,
                                               final String editedOn, final String editedBy) {
        // The "bearer " prefix is added here, so callers pass the bare token.
        BaseAPI.getClient().create(TaskAPI.class).
                postAddOpinion("bearer " + token, id, content, taskId, parentId, active,
                        deleted, createdOn, createdBy, editedOn, editedBy)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // A JSONException or IOException here ends handling with a call to onFail.
                        try {
                            if (addOpinionListener != null) {
                                // 200 is the only status whose body is parsed; a 201, for example,
                                // takes the else branch.
                                if (response.code() == 200) {
                                    String responseString = response.body().string();
                                    JSONObject jsonObject = new JSONObject(responseString);
                                    // isSuccess, brokenRules and message must all be present, or
                                    // getString throws and the catch below calls onFail. Values
                                    // that are not strings come back as their JSON text.
                                    String isSuccess = jsonObject.getString("isSuccess");
                                    String broken = jsonObject.getString("brokenRules");
                                    String message = jsonObject.getString("message");
                                    // The exact text "false" wins over brokenRules. The server's
                                    // rules and message are passed on even when brokenRules is
                                    // "[]".
                                    if (isSuccess.equals("false")) {
                                        addOpinionListener.onBrokenRules(broken);
                                        addOpinionListener.onMessageError(message);
                                        addOpinionListener.onSuccess("");

                                    } else if (broken.equals("[]")) {
                                        // A JSON null message reaches this point as the text
                                        // "null" under Android's org.json, so both it and "" mean
                                        // no message.
                                        if (message.equals("null") || message.equals("")) {
                                            addOpinionListener.onBrokenRules("");
                                            addOpinionListener.onMessageError("");
                                            // The raw body is passed on only on this path. A
                                            // listener can give it to paserTaskResponse to get the
                                            // saved TaskSubComment.
                                            addOpinionListener.onSuccess(responseString);
                                        } else {
                                            addOpinionListener.onBrokenRules("");
                                            addOpinionListener.onMessageError(message);
                                            addOpinionListener.onSuccess("");
                                        }
                                    } else {
                                        addOpinionListener.onBrokenRules(broken);
                                        if(message.equals("null") || message.equals("")) {
                                            addOpinionListener.onMessageError("");
                                        }
                                        else
                                            addOpinionListener.onMessageError(message);
                                        addOpinionListener.onSuccess("");
                                    }
                                } else {
                                    // onSuccess("") and onBrokenRules("") come before the error
                                    // here. The HTTP reason phrase is the only text reported.
                                    addOpinionListener.onSuccess("");
                                    addOpinionListener.onBrokenRules("");
                                    addOpinionListener.onMessageError(response.message());
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            if (addOpinionListener != null) {
                                addOpinionListener.onFail();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (addOpinionListener != null) {
                                addOpinionListener.onFail();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        t.printStackTrace();
                        addOpinionListener.onFail();
                        Log.d(TAG, "Fail to add opinion");
                    }
                });
        return this;
    }

    /**
     * Reads the "value" field of a reply body and builds a TaskSubComment from its ten fields. A
     * body that is not JSON, or any missing key, is printed and yields null. For example, a value
     * lacking editedBy returns null rather than a partial object, so callers must check the
     * result.
     */
    public TaskSubComment paserTaskResponse(String response) {
        String value;
        try {
            // getString on a nested object returns its JSON text, which is parsed again on the
            // next line. A value sent as a string holding JSON also works.
            value = new JSONObject(response).getString("value");
            JSONObject json = new JSONObject(value);

            // Every field is read as text, so numbers and booleans arrive in string form; a JSON
            // true for active becomes "true".
            String id = json.getString("id");
            String content = json.getString("content");
            String taskId = json.getString("taskId");
            String parentId = json.getString("parentId");
            String active = json.getString("active");
            String deleted = json.getString("deleted");
            String createdOn = json.getString("createdOn");
            String createdBy = json.getString("createdBy");
            String editedOn = json.getString("editedOn");
            String editedBy = json.getString("editedBy");

            // The constructor takes these ten strings by position, so the argument order must
            // match its parameters exactly.
            TaskSubComment subComment = new TaskSubComment(id, content, taskId, parentId,
                    active, deleted, createdOn, createdBy, editedOn, editedBy);

            return subComment;

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This is reached only after a JSONException has been printed.
        return null;
    }

    public interface AddOpinionListener {
        public void onSuccess(String result);

        public void onFail();

        public void onMessageError(String message);

        public void onBrokenRules(String error);
    }
}
