/*
 * Fetches one comment by id and turns its JSON into model objects. getComment queues the request
 * with the bearer token and reports the reply to the SubcommentListener field, which is read when
 * the reply arrives; onSuccess receives the full body only on a clean success. paserTaskComment
 * takes that body and reads the comment from its "value" field. It builds a TaskComment holding
 * one TaskSubComment for each entry of the "subComent" array. It returns null if the text is not
 * JSON or any expected key is absent.
 */
package vn.bribevio.vOffice.nets.task;

import android.util.Log;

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
import vn.bribevio.vOffice.nets.task.model.TaskComment;
import vn.bribevio.vOffice.nets.task.model.TaskSubComment;

public class RequestCommentAPI {
    public static final String TAG = "RequestCommentAPI";
    /**
     * This field is read only when the reply arrives, so it can be set after getComment is called,
     * provided the reply has not yet come back.
     */
    private SubcommentListener subcommentListener;

    public interface SubcommentListener {
        void onSuccess(String body);
        void onFail();
        void onBrokenRules(String brokenRules);
        void onMessageError(String message);
    }

    public void setSubcommentListener (SubcommentListener subcommentListener) {
        this.subcommentListener = subcommentListener;
    }

    /**
     * Returns this as soon as the call is queued; results come only through the listener.
     */
    public RequestCommentAPI getComment(String token, String id) {
        TaskAPI taskAPI = BaseAPI.getClient().create(TaskAPI.class);
        Call<ResponseBody> call = taskAPI.getCommentById("bearer "+token, id);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try{
                    if(subcommentListener!=null) {
                        // Only status 200 is parsed. Any other code skips parsing and hands the
                        // HTTP reason text to onMessageError.
                        if(response.code()== 200) {
                            String body = response.body().string();

                            JSONObject jsonObject = new JSONObject(body);
                            // Each field is read as text, so JSON null becomes "null". Any missing
                            // key throws and is reported through onFail.
                            String isSuccess = jsonObject.getString("isSuccess");
                            String brokenRules = jsonObject.getString("brokenRules");
                            String message = jsonObject.getString("message");
                            // Only the exact text "false" lands here. The rules and message are
                            // passed raw, so the listener may see "[]" or "null".
                            if (isSuccess.equals("false")) {
                                //return data false
                                subcommentListener.onBrokenRules(brokenRules);
                                subcommentListener.onMessageError(message);
                                subcommentListener.onSuccess("");
                            } else {
                                //return data true
                                if (brokenRules.equals("[]") && (message.equals("null") || message.equals(""))) {
                                    subcommentListener.onBrokenRules("");
                                    subcommentListener.onMessageError("");
                                    subcommentListener.onSuccess(body);
                                } else {
                                    if (!brokenRules.equals("[]")) {
                                        subcommentListener.onBrokenRules(brokenRules);
                                    } else {
                                        subcommentListener.onBrokenRules("");
                                    }
                                    if (!message.equals("null") && !message.equals("")) {
                                        subcommentListener.onMessageError(message);
                                    } else {
                                        subcommentListener.onMessageError("");
                                    }
                                    subcommentListener.onSuccess("");
                                }
                            }
                        }else {
                            //return data fail
                            subcommentListener.onSuccess("");
                            subcommentListener.onBrokenRules("");
                            subcommentListener.onMessageError(response.message());
                        }
                    }
                }catch (IOException e) {
                    // Exceptions are printed and reported to the caller through onFail.
                    e.printStackTrace();
                    if (subcommentListener != null) {
                        subcommentListener.onFail();
                    }
                }catch (JSONException e) {
                    e.printStackTrace();
                    if (subcommentListener != null) {
                        subcommentListener.onFail();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Transport failure is also reported through onFail.
                t.printStackTrace();;
                Log.d(TAG, "Fail to load subComment");
                if (subcommentListener != null) {
                    subcommentListener.onFail();
                }
            }
        });

        return this;
    }

    /**
     * Expects the body that getComment gave to onSuccess. Passing "" makes new JSONObject throw,
     * so the result is null. Fields are read as text, and JSON null ones arrive as "null". Any
     * absent key, in the comment or in any single sub comment, aborts the parse and returns null,
     * discarding sub comments already built.
     */
    public TaskComment paserTaskComment(String json) {
        TaskComment taskComment = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            // "value" holds an object. getString yields its JSON text, which the next line parses
            // again. If "value" is JSON null, the text is "null", the reparse throws, and null is
            // returned.
            String body = jsonObject.getString("value");
            JSONObject object = new JSONObject(body);

            String id = object.getString("id");
            String opiniOnContent = object.getString("opiniOnContent");
            String createdOn = object.getString("createdOn");
            String createdBy = object.getString("createdBy");
            String editedOn = object.getString("editedOn");
            String editedBy = object.getString("editedBy");
            String opinionFileName = object.getString("opinionFileName");
            String opinionFilePath = object.getString("opinionFilePath");

            String newValue = object.getString("newValue");
            String activityContent = object.getString("activityContent");
            String description = object.getString("description");
            String fullName = object.getString("fullName");
            String avatar = object.getString("avatar");
            String model = object.getString("model");

            ArrayList<TaskSubComment> data = new ArrayList<>();
            // getJSONArray throws if the key is absent or not an array, for example when it is
            // JSON null. A comment without sub comments must therefore still carry an empty array.
            JSONArray array = object.getJSONArray("subComent");

            // This check only decides whether the size is logged. With an empty array the loop
            // adds nothing anyway, and data stays an empty list.
            if(array.length()>0) {
                Log.d(TAG, "size sub comment "+array.length());
                for (int i = 0; i<array.length(); i++) {
                    JSONObject myObject = array.getJSONObject(i);
                    Log.d(TAG, "json object "+myObject.toString());
                    String subId = myObject.getString("id");
                    String subContent = myObject.getString("content");
                    String subTaskId = myObject.getString("taskId");
                    String subParentId = myObject.getString("parentId");
                    String subActive = myObject.getString("active");
                    String subDeleted = myObject.getString("deleted");
                    String subCreatedOn = myObject.getString("createdOn");
                    String subCreatedBy = myObject.getString("createdBy");
                    String subEditedOn = myObject.getString("editedOn");
                    String subEditedBy = myObject.getString("editedBy");
                    String subFullName = myObject.getString("fullName");
                    String subAvatar = myObject.getString("avatar");
                    String subUserName = myObject.getString("userName");
                    String subFileName = myObject.getString("fileName");
                    String subFilePath = myObject.getString("filePath");

                    // The constructor arguments follow the order in which the fields were read
                    // above.
                    data.add(new TaskSubComment(subId, subContent, subTaskId, subParentId, subActive, subDeleted, subCreatedOn, subCreatedBy,
                            subEditedOn, subEditedBy, subFullName, subAvatar, subUserName, subFileName, subFilePath));
                }
            }

            taskComment = new TaskComment(id, opiniOnContent, createdOn, createdBy, editedOn, editedBy, opinionFileName, opinionFilePath,
                    newValue, activityContent, description, fullName, avatar, model, data);

        }catch (JSONException e) {
            // After an exception, taskComment is still null, and that null is what is returned.
            e.printStackTrace();;
        }

        return taskComment;

    }
}
