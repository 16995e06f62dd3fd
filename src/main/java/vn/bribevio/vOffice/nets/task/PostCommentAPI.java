/*
 * Sends a comment on a task through TaskAPI.postComment and reports the JSON reply to a
 * PostCommentListener. paserTaskResponse can then read the saved comment back. postComment adds
 * the "bearer " prefix to the token, sends the comment fields, queues the call and returns at
 * once. A 200 reply is split by isSuccess, brokenRules and message into calls to onBrokenRules,
 * onMessageError and onSuccess, and the raw body reaches onSuccess only on a clean success. Other
 * statuses report the HTTP reason phrase. Parse errors go to onFail.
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

public class PostCommentAPI {
    public static final String TAG = "PostCommentAPI";

    /**
     * Looked up when the reply arrives. With none set, a 200 or non-200 reply is dropped.
     */
    private PostCommentListener postCommentListener;
    public void setPostCommentListener(PostCommentListener postCommentListener) {
        this.postCommentListener = postCommentListener;
    }

    public PostCommentAPI postComment(String token, final String id, final String content,
                                   final String taskId, final String taskSubId, final String active,
                                   final String deleted, final String createdOn, final String createdBy,
                                   final String editedOn, final String editedBy) {
        // taskSubId is sent as given; the reply parser later reads the comment's "parentId" key
        // instead.
        BaseAPI.getClient().create(TaskAPI.class).
                postComment("bearer " + token, id, content, taskId, taskSubId, active, deleted, createdOn, createdBy, editedOn, editedBy)
                .enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Both exceptions are printed and reported through onFail.
                try {
                    if (postCommentListener != null) {
                        // Any status other than exactly 200 skips parsing and goes to the final
                        // else.
                        if (response.code() == 200) {
                            String responseString = response.body().string();
                            JSONObject jsonObject = new JSONObject(responseString);
                            // A missing isSuccess, brokenRules or message throws JSONException and
                            // ends in onFail. Values that are not strings become their JSON text,
                            // so an empty array reads "[]".
                            String isSuccess = jsonObject.getString("isSuccess");
                            String broken = jsonObject.getString("brokenRules");
                            String message = jsonObject.getString("message");
                            // Only the text "false" marks failure. The rules and message are
                            // reported before onSuccess("").
                            if(isSuccess.equals("false")) {
                                postCommentListener.onBrokenRules(broken);
                                postCommentListener.onMessageError(message);
                                postCommentListener.onSuccess("");
                            } else if(broken.equals("[]")) {
                                // Both "" and "null", the text a JSON null gives under Android's
                                // org.json, count as no message.
                                if(message.equals("null") || message.equals("")) {
                                    postCommentListener.onBrokenRules("");
                                    postCommentListener.onMessageError("");
                                    // This is the only path that hands the whole body to
                                    // onSuccess. It needs isSuccess not "false", brokenRules "[]"
                                    // and no message.
                                    postCommentListener.onSuccess(responseString);
                                } else {
                                    postCommentListener.onBrokenRules("");
                                    postCommentListener.onMessageError(message);
                                    postCommentListener.onSuccess("");
                                }
                            } else {
                                // Non-empty rules are reported even when isSuccess is not "false";
                                // a missing message becomes "".
                                postCommentListener.onBrokenRules(broken);
                                if(message.equals("null") || message.equals(""))
                                    postCommentListener.onMessageError("");
                                else
                                    postCommentListener.onMessageError(message);
                                postCommentListener.onSuccess("");
                            }
                        } else {
                            // The body is ignored for non-200 replies. For example, a 404 calls
                            // onSuccess(""), onBrokenRules("") and then onMessageError with the
                            // reason phrase.
                            postCommentListener.onSuccess("");
                            postCommentListener.onBrokenRules("");
                            postCommentListener.onMessageError(response.message());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (postCommentListener != null) postCommentListener.onFail();
                } catch (IOException e) {
                    e.printStackTrace();
                    if (postCommentListener != null) postCommentListener.onFail();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                t.printStackTrace();
                Log.d(TAG, "Fail to post cmt");
                postCommentListener.onFail();
            }
        });
        return this;
    }

    /**
     * Turns the "value" object of a reply body into a TaskSubComment, reading each of its ten
     * fields as text. getString on a nested object gives its JSON text, which is parsed again. A
     * missing key or a body that is not JSON is printed and yields null. For example, a value
     * without parentId returns null.
     */
    public TaskSubComment paserTaskResponse(String response) {
        String value;
        try {
            value = new JSONObject(response).getString("value");
            JSONObject json = new JSONObject(value);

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

            // The ten strings are passed by position, so their order must match the constructor's
            // parameters.
            TaskSubComment subComment = new TaskSubComment(id, content, taskId, parentId,
                    active, deleted, createdOn, createdBy, editedOn, editedBy);

            return subComment;

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This is reached only after a JSONException, so callers must check for null.
        return null;
    }

    public interface PostCommentListener {
        public void onSuccess(String result);
        public void onFail();
        public void onMessageError(String message);
        public void onBrokenRules(String error);
    }
}
