/*
 * Loads the comments on a task asynchronously, reports the outcome through a TaskCommentListener,
 * and converts the delivered JSON into TaskComment objects with their nested TaskSubComment
 * replies. getTaskComments queues the request and returns at once; the listener set with
 * setTaskCommentListener is looked up only when the reply arrives. A clean reply hands the full
 * body to onSuccess, and that body is the input parseTaskComments reads from its "data" array.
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
import retrofit2.Retrofit;

import vn.bribevio.vOffice.nets.BaseAPI;
import vn.bribevio.vOffice.nets.task.model.TaskComment;
import vn.bribevio.vOffice.nets.task.model.TaskSubComment;

public class RequestTaskCommentsAPI {
    public static final String TAG = "RequestTaskCommentsAPI";
    /**
     * Consulted inside the callback at reply time, so it must be set before the response comes
     * back; when it is null, onResponse reports nothing.
     */
    private TaskCommentListener taskCommentListener;

    public RequestTaskCommentsAPI(){}

    public void setTaskCommentListener(TaskCommentListener listener){
        this.taskCommentListener = listener;
    }

    /**
     * Creates a TaskAPI proxy on the shared Retrofit client, sends a "bearer " prefixed token and
     * the task id, and queues the call rather than running it, returning this immediately.
     */
    public RequestTaskCommentsAPI getTaskComments(String token, String taskId){
        Retrofit retrofit = BaseAPI.getClient();
        TaskAPI taskAPI = retrofit.create(TaskAPI.class);
        Call<ResponseBody> call = taskAPI.getTaskComments("bearer " + token, taskId);
        call.enqueue(new Callback<ResponseBody>() {
            // The body stream is read once into jsonData, which is both parsed for the status
            // fields and, on a clean reply, passed on whole; getString yields "false", "[]" and
            // "null" for a JSON false, empty array and null, which the comparisons below rely on.
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try{
                    if(taskCommentListener != null){
                        if(response.code() == 200){
                            String jsonData = response.body().string();
                            JSONObject jsonObject = new JSONObject(jsonData);
                            String isSuccess = jsonObject.getString("isSuccess");
                            String brokenRules = jsonObject.getString("brokenRules");
                            String message = jsonObject.getString("message");

                            // When isSuccess is false, the rule and message texts go out
                            // unchanged, so a listener may receive "[]" or "null" here, followed
                            // by an empty onSuccess.
                            if(isSuccess.equals("false")){
                                taskCommentListener.onBrokenRules(brokenRules);
                                taskCommentListener.onMessageError(message);
                                taskCommentListener.onSuccess("");
                            }else if(brokenRules.equals("[]")
                                    && (message.equals("null")
                                    || message.equals(""))){
                                taskCommentListener.onBrokenRules("");
                                taskCommentListener.onMessageError("");
                                taskCommentListener.onSuccess(jsonData);
                            }else{
                                // Reached when isSuccess is not "false" but rules or a message
                                // exist; for example brokenRules [{"field":"x"}] with message null
                                // yields the rules text, an empty message and an empty onSuccess.
                                if(brokenRules.equals("[]")){
                                    taskCommentListener.onBrokenRules("");
                                }else{
                                    taskCommentListener.onBrokenRules(brokenRules);
                                }

                                if(message.equals("null")
                                        || message.equals("")){
                                    taskCommentListener.onMessageError("");
                                }else{
                                    taskCommentListener.onMessageError(message);
                                }
                                taskCommentListener.onSuccess("");
                            }
                        }else{
                            // Non-200 statuses never read the body; the HTTP reason phrase becomes
                            // the message.
                            taskCommentListener.onSuccess("");
                            taskCommentListener.onBrokenRules("");
                            taskCommentListener.onMessageError(response.message());
                        }
                    }
                }catch (IOException io) {
                    io.printStackTrace();
                    taskCommentListener.onFail();
                } catch (JSONException e) {
                    e.printStackTrace();
                    taskCommentListener.onFail();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d(TAG, "Fail to load task comments");
                t.printStackTrace();
                taskCommentListener.onFail();
            }
        });
        return this;
    }

    /**
     * Never returns null: a missing "data" array gives an empty list, and a missing key in any
     * comment or reply stops the loop, returning only the comments built before it. For example,
     * if the third of five comments lacks "avatar", the list holds the first two.
     */
    public ArrayList<TaskComment> parseTaskComments(String jsonData){
        ArrayList<TaskComment> taskComments = new ArrayList<>();
        try{
            JSONObject jsonObject = new JSONObject(jsonData);
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            Log.d(TAG, "size of task comment " + jsonArray.length());
            for(int i = 0; i < jsonArray.length(); i++){
                JSONObject taskComment = jsonArray.getJSONObject(i);
                String id = taskComment.getString("id");
                String opiniOnContent = taskComment.getString("opiniOnContent");
                String createdOn = taskComment.getString("createdOn");
                String createdBy = taskComment.getString("createdBy");
                String editedOn = taskComment.getString("editedOn");
                String editedBy = taskComment.getString("editedBy");
                String opinionFileName = taskComment.getString("opinionFileName");
                String opinionFilePath = taskComment.getString("opinionFilePath");
                String newValue = taskComment.getString("newValue");
                String activityContent = taskComment.getString("activityContent");
                String description = taskComment.getString("description");
                String fullName = taskComment.getString("fullName");
                String avatar = taskComment.getString("avatar");
                String model = taskComment.getString("model");
                ArrayList<TaskSubComment> taskSubComments = new ArrayList<>();
                // The key is spelled "subComent" in the payload, and each comment must carry this
                // array, even if empty, or parsing stops at that comment.
                JSONArray subcomment = taskComment.getJSONArray("subComent");
                if(subcomment.length() > 0){
                    Log.d(TAG, "size sub comment " + subcomment.length());
                    // Each reply's file name and path come from its own "fileName" and "filePath"
                    // keys, not the parent's "opinionFileName" and "opinionFilePath".
                    for(int j = 0; j < subcomment.length(); j++){
                        JSONObject jsonSubComment = subcomment.getJSONObject(j);
                        Log.d(TAG, "json object " + jsonSubComment.toString());
                        String idSub = jsonSubComment.getString("id");
                        String content = jsonSubComment.getString("content");
                        String taskIdSub = jsonSubComment.getString("taskId");
                        String parentId = jsonSubComment.getString("parentId");
                        String active = jsonSubComment.getString("active");
                        String deleted = jsonSubComment.getString("deleted");
                        String createdOnSub = jsonSubComment.getString("createdOn");
                        String createdBySub = jsonSubComment.getString("createdBy");
                        String editedOnSub = jsonSubComment.getString("editedOn");
                        String editedBySub = jsonSubComment.getString("editedBy");
                        String fullNameSub = jsonSubComment.getString("fullName");
                        String avatarSub = jsonSubComment.getString("avatar");
                        String userName = jsonSubComment.getString("userName");
                        String subFileName = jsonSubComment.getString("fileName");
                        String subFilePath = jsonSubComment.getString("filePath");
                        TaskSubComment taskSubComment = new TaskSubComment(idSub, content,
                                taskIdSub, parentId, active, deleted, createdOnSub, createdBySub,
                                editedOnSub, editedBySub, fullNameSub, avatarSub, userName,
                                subFileName, subFilePath);
                        taskSubComments.add(taskSubComment);
                    }
                }
                Log.d(TAG, "i " + i);
                // Built only after its replies are collected so it holds the complete sub-comment
                // list; list order follows the order in "data".
                TaskComment taskComment1 = new TaskComment(id, opiniOnContent, createdOn, createdBy,
                        editedOn, editedBy, opinionFileName, opinionFilePath, newValue,
                        activityContent, description, fullName, avatar, model, taskSubComments);
                taskComments.add(taskComment1);
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        return taskComments;
    }

    /**
     * onFail is called instead of the other three when the request fails or the body cannot be
     * read or parsed.
     */
    public interface TaskCommentListener{
        void onSuccess(String jsonData);
        void onBrokenRules(String brokenRules);
        void onMessageError(String message);
        void onFail();
    }
}
